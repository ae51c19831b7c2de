/*
 * Subclasses OffersWebView unchanged, adding a type under this package.
 */
package qualevel.gallery.pretty.girls;

import com.waps.OffersWebView;

public class acView extends OffersWebView {

}

// Stand-in for the image library (Sketch-like, not served) under its readable name
// lib.image.loader.request.DisplayRequest: a display request (d.d.a.q.i does the work).
package lib.image.loader.request;

import d.d.a.q.h;
import d.d.a.q.x;

public class DisplayRequest extends d.d.a.q.i {
    public DisplayRequest(d.d.a.e_2 configuration, String uri, h options, lib.image.loader.LoaderImageView view, x listener) {
        super(configuration, uri, options, view, listener);
    }
}

// Stand-in for the image library (Sketch-like, not served) under its readable name
// lib.image.loader.request.DisplayHelper (d.d.a.q.f_2 does the work).
package lib.image.loader.request;

import d.d.a.q.f_2;
import d.d.a.q.z;

public class DisplayHelper extends f_2 {
    public DisplayHelper(d.d.a.e_2 configuration, String uri, z target) {
        super(configuration, uri, null, target);
    }

    public DisplayHelper setPriority(RequestPriority priority) {
        this.priority = priority;
        return this;
    }

    public DisplayRequest commit() {
        return a();
    }
}

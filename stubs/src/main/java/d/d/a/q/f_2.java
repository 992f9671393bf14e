// Stand-in for the image library (Sketch-like, not served) under its obfuscated name d.d.a.q.f_2: sets up
// a display of a uri into a view or to a load listener (DisplayHelper under the readable name).
package d.d.a.q;

import lib.image.loader.request.DisplayRequest;

public class f_2 {
    protected final d.d.a.e_2 configuration;
    protected final String uri;
    protected final lib.image.loader.LoaderImageView view;
    protected final z target;
    protected h options;
    protected k0 priority;

    public f_2(d.d.a.e_2 configuration, String uri, lib.image.loader.LoaderImageView view, z target) {
        this.configuration = configuration;
        this.uri = uri;
        this.view = view;
        this.target = target;
        this.options = view != null ? view.getOptions() : new h();
    }

    public f_2 a(h options) {
        this.options = options;
        return this;
    }

    /** Starts the display. */
    public DisplayRequest a() {
        DisplayRequest request;
        if (view != null) {
            request = view.display(uri, options);
        } else {
            request = new DisplayRequest(configuration, uri, options, null, target);
            request.start();
        }
        if (priority != null) {
            request.a(priority);
        }
        return request;
    }
}

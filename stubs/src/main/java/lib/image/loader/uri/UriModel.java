// Stand-in for the image library (Sketch-like, not served) under its readable name: turns uris of one
// kind into what Glide loads.
package lib.image.loader.uri;

public abstract class UriModel {
    public abstract boolean match(String uri);

    public abstract Object getModel(String uri);
}

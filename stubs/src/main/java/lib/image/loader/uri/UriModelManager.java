// Stand-in for the image library (Sketch-like, not served) under its readable name: the registered uri
// kinds; a path is a file, anything else a Uri (http(s) is downloaded first).
package lib.image.loader.uri;

import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UriModelManager {
    private final List<UriModel> models = new ArrayList<>();

    public UriModelManager a(UriModel model) {
        models.add(model);
        return this;
    }

    public Object model(String uri) {
        for (UriModel model : models) {
            if (model.match(uri)) {
                return model.getModel(uri);
            }
        }
        return uri.startsWith("/") ? new File(uri) : Uri.parse(uri);
    }
}

// Stand-in for the image library (Sketch-like, not served) under its obfuscated name d.d.a.q.k0: a request's
// priority (RequestPriority is it under the readable name).
package d.d.a.q;

import lib.image.loader.request.RequestPriority;

public interface k0 {
    k0 LOW = RequestPriority.LOW;
    k0 HIGH = RequestPriority.HIGH;
    k0 IMMEDIATE = RequestPriority.IMMEDIATE;
}

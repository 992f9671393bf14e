/*
 * Singleton that collects image views and refreshes them when an EnabledEvent with enabled set to
 * true arrives on RxBus. Each refresh calls redisplayFromCache on every registered view and then
 * drops them all. A view is therefore refreshed once per registration and must register again to
 * be included in a later refresh.
 */
package com.quavotia.guigui.image.registry;

import androidx.annotation.NonNull;

import com.quavotia.guigui.component.widget.image.HiGuiGuiImageView;
import com.quavotia.guigui.event.EnabledEvent;
import com.quavotia.guigui.utils.RxBus;

import java.util.HashSet;
import java.util.Set;

public class ImageViewRegistry {

    /**
     * Created when the class loads, so the RxBus subscription below is made exactly once.
     */
    private static ImageViewRegistry instance = new ImageViewRegistry();

    private Set<HiGuiGuiImageView
            > views = new HashSet<>();

    private ImageViewRegistry() {
        RxBus.getInstance().toObservable(EnabledEvent.class)
                .a(event -> {
                    // Events with enabled set to false are ignored.
                    if (event.getEnabled()) {
                        refreshAll();
                    }
                });
    }

    public static ImageViewRegistry getInstance() {
        return instance;
    }

    public void unregisterView(@NonNull HiGuiGuiImageView
                                       view) {
        if (views.isEmpty()) {
            return;
        }
        views.remove(view);
    }

    private void refreshAll() {
        Set<HiGuiGuiImageView
                > views = this.views;
        // Installing a fresh set before iterating means views that register during
        // redisplayFromCache go into the new set. This avoids modifying the set being looped over.
        this.views = new HashSet<>();
        for (HiGuiGuiImageView i : views) {
            i.redisplayFromCache();
        }
        views.clear();
    }

    public void registerView(@NonNull HiGuiGuiImageView view) {
        // HashSet semantics make a repeated registration of the same view a no-op.
        views.add(view);
    }
}

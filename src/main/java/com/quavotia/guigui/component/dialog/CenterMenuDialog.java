/*
 * Shows CenterMenuItem entries, each a text with an optional round icon loaded from a URL, in a
 * centered dialog. initViews sets up the RecyclerView with a one-pixel divider, a vertical
 * LinearLayoutManager and a CenterMenuAdapter that reads the shared items list. Tapping an entry
 * calls the general listener, then the callback mapped to that item, then dismisses the dialog.
 */
package com.quavotia.guigui.component.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.quavotia.guigui.R;
import com.quavotia.guigui.component.dialog.base.CenterDialog;
import com.quavotia.guigui.component.adapter.layout.LinearLayoutManager;
import com.quavotia.guigui.component.widget.image.HiGuiGuiImageView;
import com.quavotia.guigui.image.decoration.divider.ListDividerDecoration;
import com.quavotia.guigui.image.request.ImageShape;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CenterMenuDialog extends CenterDialog {

    private final List<CenterMenuItem> items = new ArrayList<>();

    @BindView(R.id.rv_list)
    RecyclerView recyclerView;

    @BindView(R.id.tv_title)
    @Nullable
    TextView tvTitle;

    private IntCallback listener;

    /**
     * Keyed by the item object. CenterMenuItem does not override equals or hashCode, so lookups
     * match by identity, and two items with equal text have separate callbacks.
     */
    private Map<CenterMenuItem, IntCallback> callbacks = new HashMap<>();
    private RecyclerView.Adapter adapter;
    private String title;

    protected RecyclerView.ItemDecoration createDividerDecoration() {
        final ListDividerDecoration.Builder builder = new ListDividerDecoration.Builder(getContext());
        builder.color(getContext().getResources().getColor(R.color.gray_line));
        // The size is 1 raw pixel here, not a dp value converted to pixels.
        builder.size(1);
        return builder.build();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initViews(View view) {
        adapter = new CenterMenuAdapter();
        recyclerView.addItemDecoration(createDividerDecoration());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        // The title appears only when it is non-empty and the optional tv_title view exists in the
        // layout.
        if (!TextUtils.isEmpty(title) && tvTitle != null) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_center_list;
    }

    private class CenterMenuAdapter extends RecyclerView.Adapter<CenterMenuViewHolder> {
        @Override
        public void onBindViewHolder(@NonNull CenterMenuViewHolder holder, int position) {
            CenterMenuItem item = items.get(position);
            holder.label.setText(item.text);
            // The label must not take taps, so clicks reach the itemView listener.
            holder.label.setClickable(false);
            // Captures the bound position and item. Order is general listener, per-item callback,
            // then dismiss.
            holder.itemView.setOnClickListener((v) -> {
                if (listener != null) {
                    listener.onResult(position);
                }
                IntCallback callback = callbacks.get(item);
                if (callback != null) {
                    callback.onResult(position);
                }
                dismiss();
            });

            // The icon appears only for a non-empty URL; otherwise it is hidden, so a recycled
            // holder does not show the previous item's icon.
            if (!TextUtils.isEmpty(item.iconUrl)) {
                holder.iconView.setVisibility(View.VISIBLE);
                // Sets the circle shape on the view before starting the load.
                holder.iconView.setOptionsByName(ImageShape.CIRCLE);
                holder.iconView.load(item.iconUrl);
            } else {
                holder.iconView.setVisibility(View.GONE);
            }

        }

        @NonNull
        @Override
        public CenterMenuViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflates with the parent for layout params but does not attach; RecyclerView
            // attaches the view itself.
            return new CenterMenuViewHolder(getLayoutInflater().inflate(R.layout.dialog_center_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull CenterMenuViewHolder holder, int position, @NonNull List<Object> payloads) {
            // Passes straight to the base class, which ignores payloads and calls the two-argument
            // bind.
            super.onBindViewHolder(holder, position, payloads);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    private static class CenterMenuViewHolder extends RecyclerView.ViewHolder {
        private TextView label;
        private HiGuiGuiImageView iconView;

        public CenterMenuViewHolder(@NonNull View itemView) {
            super(itemView);
            this.label = itemView.findViewById(R.id.tv_text);
            // Each item layout must provide both tv_text and iv_icon, because bind uses them
            // without null checks.
            this.iconView = itemView.findViewById(R.id.iv_icon);
        }
    }

    /**
     * Holds a text and an icon URL. The adapter reads the private fields directly, which Java
     * allows because both are nested in the same outer class.
     */
    public static class CenterMenuItem {
        private String text;
        private String iconUrl;
    }

}

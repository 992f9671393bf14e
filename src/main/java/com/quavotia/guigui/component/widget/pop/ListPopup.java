/*
 * Shows a popup menu of text rows, each with an optional icon, inside a rounded frame. The
 * constructor builds a RecyclerView with a linear layout manager in the given orientation, a
 * divider decoration and a MenuAdapter, then makes that frame the popup's content. The addItem
 * calls append to the shared items list and record a listener keyed by the row text and an icon
 * keyed by the row position. MenuAdapter reads those collections on every bind. A tap calls the
 * popup-wide listener, then the row's own listener, then dismisses the popup.
 */
package com.quavotia.guigui.component.widget.pop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavotia.guigui.R;
import com.quavotia.guigui.component.widget.layout.ShapedFrameLayout;
import com.quavotia.guigui.image.decoration.divider.ListDividerDecoration;
import com.quavotia.guigui.utils.AppInfo;
import com.quavotia.guigui.utils.ViewUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListPopup extends Popup {
    private final List<String> items = new ArrayList<>();
    /**
     * Icon resource ids keyed by row index, so only rows added with an icon have an entry.
     */
    private final Map<Integer, Integer> itemIcons = new HashMap<>();
    /**
     * Listeners are keyed by the row text, so two rows with the same text both call whichever
     * listener was registered last.
     */
    private Map<String, ItemClickListener> itemListeners = new HashMap<>();
    RecyclerView recyclerView;
    private com.quavotia.guigui.component.adapter.layout.LinearLayoutManager layoutManager;
    private MenuAdapter adapter;
    private ItemClickListener itemClickListener;
    private int[] textColors;
    private int textSize;

    public ListPopup(Context context, int orientation) {
        super(context, 1);

        setAnimationMode(3);
        recyclerView = new RecyclerView(this.context);
        // The project's own LinearLayoutManager subclass, laid out in the caller's orientation and
        // not reversed.
        layoutManager = new com.quavotia.guigui.component.adapter.layout.LinearLayoutManager(this.context, orientation, false);
        layoutManager.setScrollEnabled(true);
        // Both -2 values are WRAP_CONTENT, so the list sizes itself to its rows.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-2, -2);
        recyclerView.setLayoutParams(lp);
        recyclerView.setVerticalScrollBarEnabled(false);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        if (orientation == LinearLayoutManager.VERTICAL) {
            // Vertical menus get a 150 dp floor on width, so short labels still give a usable
            // menu.
            recyclerView.setMinimumWidth(AppInfo.dpToPx(150));
        }
        adapter = new MenuAdapter();

        // updateArrowPosition reads layoutManager's orientation, so layoutManager must already be
        // assigned at this point.
        recyclerView.addItemDecoration(updateArrowPosition());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // The frame clips the list to the corner radius returned by getCornerRadius.
        ShapedFrameLayout frameLayout = new ShapedFrameLayout(this.context);
        frameLayout.addView(recyclerView);
        frameLayout.setRadius(getCornerRadius(this.context));
        setContentView(frameLayout);
    }


    /**
     * Builds the divider decoration for layoutManager.getOrientation(): the HORIZONTAL case and
     * any other both get a divider 0.5 dp wide with 5 dp spacing.
     */
    protected RecyclerView.ItemDecoration updateArrowPosition() {
        if (layoutManager.getOrientation() == LinearLayoutManager.HORIZONTAL) {
            return new ListDividerDecoration.Builder(context).setColor(context.getResources().getColor(R.color.gray_line))
                    .setWidth(AppInfo.dpToPx(0.5f))
                    .setSpacing(AppInfo.dpToPx(5), AppInfo.dpToPx(5)).build();
        } else {
            return new ListDividerDecoration.Builder(context)
                    .setColor(context.getResources().getColor(R.color.gray_line))
                    .setSpacing(AppInfo.dpToPx(5), AppInfo.dpToPx(5)).setWidth(AppInfo.dpToPx(0.5f)).build();
        }

    }

    public ListPopup addItem(String text, ItemClickListener listener) {
        items.add(text);
        itemListeners.put(text, listener);
        return this;
    }

    public ListPopup addItem(@DrawableRes int iconRes, String text, ItemClickListener listener) {
        items.add(text);
        // The icon is stored under the index of the row just appended: adding a third item stores
        // it under key 2, which is the adapter position that binding looks up.
        itemIcons.put(items.size() - 1, iconRes);
        itemListeners.put(text, listener);
        return this;
    }

    /**
     * Caches the text and image views of one inflated popup_menu_list_item row, so binding does
     * not look them up again.
     */
    private static class MenuViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;
        private TextView textView;

        public MenuViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_text);
            iconView = itemView.findViewById(R.id.iv_image);
        }
    }

    @Override
    protected boolean canDismiss() {
        return true;
    }

    private class MenuAdapter extends RecyclerView.Adapter<MenuViewHolder> {
        @Override
        public void onBindViewHolder(@NonNull MenuViewHolder holder, int _position) {
            // Horizontal rows wrap their width. Vertical rows use -1 (MATCH_PARENT), so each row
            // spans the full width of the list.
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (manager.getOrientation() == LinearLayoutManager.HORIZONTAL) {
                ViewUtils2.setSize(holder.itemView, -2, -2);
            } else {
                ViewUtils2.setSize(holder.itemView, -1, -2);
            }
            final int position = _position;

            // A textSize of 0 or less keeps the layout's own size. A positive value is applied in
            // sp.
            if (textSize > 0) {
                holder.textView.setTextSize(textSize);
            }
            final String item = items.get(position);
            holder.textView.setText(item);
            // A per-row colour applies only when the array reaches this position and the entry is
            // not -1. For example, with a two-entry array the third row gets the default. The else
            // branch also resets recycled rows.
            if (textColors != null && textColors.length > position && textColors[position] != -1) {
                holder.textView.setTextColor(textColors[position]);
            } else {
                holder.textView.setTextColor(0xFF1A1A1A);
            }
            // The text view is made non-clickable so that taps on the label reach the row's click
            // listener.
            holder.textView.setClickable(false);
            // Both listeners can fire for one tap: the popup-wide one first, then the one looked
            // up by this row's text. The popup is dismissed after both.
            holder.itemView.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                }
                ItemClickListener listener = itemListeners.get(item);
                if (listener != null) {
                    listener.onItemClick(position);
                }
                dismiss();
            });
            // Rows without an icon set the image view to GONE. This also clears an icon left on a
            // recycled holder.
            Integer iconRes = itemIcons.get(position);
            if (iconRes != null) {
                holder.iconView.setImageResource(iconRes);
                holder.iconView.setVisibility(View.VISIBLE);
            } else {
                holder.iconView.setVisibility(View.GONE);
            }
        }

        @NonNull
        @Override
        public MenuViewHolder onCreateViewHolder(@NonNull ViewGroup _parent, int viewType) {
            View view = LayoutInflater.from(_parent.getContext()).inflate(R.layout.popup_menu_list_item,
                    _parent, false);
            return new MenuViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MenuViewHolder holder, int position, @NonNull List<Object> payloads) {
            // Payload binds fall back to the full bind above.
            super.onBindViewHolder(holder, position, payloads);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}

package com.quavotia.guigui.component.recyclerview.sticky;

import androidx.recyclerview.widget.RecyclerView;

/**
 * sticky header 绑定拦截器
 * 在绑定头部数据之前调用，可自行处理绑定
 *
 */
public interface StickyBindInterceptor<VH extends RecyclerView.ViewHolder> {
    /**
     * 拦截绑定事件
     * @param adapter RecyclerView适配器
     * @param holder 对应的ViewHolder
     * @param headerPosition Header所在位置
     * @return true 表示已经处理绑定，false 表示未处理绑定，内部根据 headerPosition 自动处理
     */
    boolean intercept(RecyclerView.Adapter<VH> adapter, VH holder, int headerPosition);
}

/*
 * Renders a block of up to six hot label names as one recycler row, laid out as two rows of three
 * text views. HotLabelItem matches HotLabelBean data and builds HotPostRecyclerItem holders from
 * the item_search_hot_label layout. Each holder binds its views with ButterKnife in bindViews. In
 * initView it wires every label to pass the bound data, the tapped view and a slot index to the
 * item click listener. In bindData it fills the rows and shows or hides them according to the list
 * size.
 */
package com.quavotia.guigui.business.forum.item

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import com.qmuiteam.qmui.k.a
import com.quavotia.guigui.R
import com.quavotia.guigui.component.adapter.BaseRecyclerItem
import com.quavotia.guigui.component.adapter.ItemFactory
import com.quavotia.guigui.extensions.enableTouchScaleAnim
import com.quavotia.guigui.model.entity.form.LabelBean

class HotLabelItem : ItemFactory<HotLabelItem.HotPostRecyclerItem>() {

    /**
     * Matching is by type only, so a HotLabelBean with an empty list is accepted too, and bindData
     * then hides both rows.
     */
    override fun accepts(anyData: Any): Boolean {
        return anyData is HotLabelBean
    }

    override fun createViewHolder(parent: ViewGroup): HotPostRecyclerItem {
        return HotPostRecyclerItem(R.layout.item_search_hot_label, parent)
    }

    /**
     * Returns the same constant for every holder this factory creates.
     */
    override fun getViewType(): Int {
        return 3
    }

    /**
     * Wraps the label list so accepts can pick out this row's data by its type. As a data class,
     * it compares by list contents.
     */
    data class HotLabelBean(
        val hotLabels: ArrayList<LabelBean>
    )

    /**
     * All eight bound views are lateinit, so they stay unset until bindViews runs, and reading one
     * earlier throws UninitializedPropertyAccessException.
     */
    open class HotPostRecyclerItem(itemView: View) : BaseRecyclerItem<HotLabelBean>(itemView) {

        @BindView(R.id.tv_left_label)
        lateinit var tvLeftLabel: TextView

        @BindView(R.id.tv_center_label)
        lateinit var tvCenterLabel: TextView

        @BindView(R.id.tv_right_label)
        lateinit var tvRightLabel: TextView

        @BindView(R.id.layout_label)
        lateinit var layoutLabel: View

        @BindView(R.id.layout_label_2)
        lateinit var layoutLabel2: View

        @BindView(R.id.tv_left_label_2)
        lateinit var tvLeftLabel2: TextView

        @BindView(R.id.tv_center_label_2)
        lateinit var tvCenterLabel2: TextView

        @BindView(R.id.tv_right_label_2)
        lateinit var tvRightLabel2: TextView

        /**
         * Inflates with attachToRoot false, so the view gets the parent's layout params but is not
         * added to the parent here.
         */
        constructor(itemLayoutId: Int, parent: ViewGroup) : this(
            LayoutInflater.from(parent.context).inflate(
                itemLayoutId, parent, false
            )
        )

        override fun bindViews() {
            ButterKnife.bind(this, itemView)
        }

        override fun initView(context: Context) {
            tvLeftLabel.enableTouchScaleAnim()
            tvCenterLabel.enableTouchScaleAnim()
            tvRightLabel.enableTouchScaleAnim()

            tvLeftLabel2.enableTouchScaleAnim()
            tvCenterLabel2.enableTouchScaleAnim()
            tvRightLabel2.enableTouchScaleAnim()

            // Each label reports its slot index (0..5) to the item click listener
            tvLeftLabel.a {
                // The listener is read at tap time, so a tap before a listener is set does
                // nothing. data is the bean bound most recently, and slot 0 matches hotLabels[0].
                itemClickListener?.let { listener ->
                    listener.onItemClick(
                        data,
                        tvLeftLabel,
                        0
                    )
                }
            }

            tvCenterLabel.a {
                itemClickListener?.let { listener ->
                    listener.onItemClick(
                        data,
                        tvCenterLabel,
                        1
                    )
                }
            }

            tvRightLabel.a {
                itemClickListener?.let { listener ->
                    listener.onItemClick(
                        data,
                        tvRightLabel,
                        2
                    )
                }
            }

            tvLeftLabel2.a {
                itemClickListener?.let { listener ->
                    listener.onItemClick(
                        data,
                        tvLeftLabel2,
                        3
                    )
                }
            }

            tvCenterLabel2.a {
                itemClickListener?.let { listener ->
                    listener.onItemClick(
                        data,
                        tvCenterLabel2,
                        4
                    )
                }
            }

            tvRightLabel2.a {
                itemClickListener?.let { listener ->
                    listener.onItemClick(
                        data,
                        tvRightLabel2,
                        5
                    )
                }
            }

            // The whole row hands its own view to onRootClick.
            itemView.a {
                onRootClick(it)
            }
        }

        /**
         * Worked cases: with 2 labels both rows are hidden. With 4 or 5 labels, row one shows
         * indexes 0 to 2 and row two is hidden, so indexes 3 and 4 never appear. With 6 or more
         * labels both rows are filled, and anything past index 5 is ignored.
         */
        override fun bindData(position: Int, labelList: HotLabelBean) {
            val hotLabels = labelList.hotLabels

            // The first row needs three labels, the second row six
            if (hotLabels.size < 3) {
                layoutLabel.visibility = View.GONE
                layoutLabel2.visibility = View.GONE
            } else {
                layoutLabel.visibility = View.VISIBLE
                val firstLabel = hotLabels[0]
                tvLeftLabel.text = firstLabel.name

                val secondLabel = hotLabels[1]
                tvCenterLabel.text = secondLabel.name

                val thirdLabel = hotLabels[2]
                tvRightLabel.text = thirdLabel.name

                // Row two is shown only as a full set of three and is never partly filled.
                if (hotLabels.size >= 6) {
                    layoutLabel2.visibility = View.VISIBLE

                    val fourthLabel = hotLabels[3]
                    tvLeftLabel2.text = fourthLabel.name

                    val fifthLabel = hotLabels[4]
                    tvCenterLabel2.text = fifthLabel.name

                    val sixLabel = hotLabels[5]
                    tvRightLabel2.text = sixLabel.name
                } else {
                    // Only visibility changes here, so a hidden row keeps whatever text an earlier
                    // bind gave it.
                    layoutLabel2.visibility = View.GONE
                }
            }
        }

        protected fun onRootClick(view: View) {}

    }
}

/*
 * Sells VIP membership through WeChat Pay: it lists VIP products in a horizontal list, shows the
 * signed-in user's nickname and VIP state, and runs the purchase. Products load in fetchData, and
 * tapping one moves the single selection tracked by selectedIndex. The buy button fetches a WeChat
 * order for the selected product and sends a PayReq through the cached IWXAPI, storing the order
 * number in OtherStore.vipOrder. The SDK result comes back as a PayEvent on RxBus, and on success
 * the order is sent to cancelOrder, the user is reloaded, a FlagPairEvent is posted and the screen
 * closes.
 */
package com.quavotia.guigui.business.menber

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.core.text.set
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qmuiteam.qmui.k.a
import com.quavotia.guigui.App
import com.quavotia.guigui.R
import com.quavotia.guigui.api2.ApiRequests
import com.quavotia.guigui.api2.GuiguiApi
import com.quavotia.guigui.api2.observer.DelayedObserver
import com.quavotia.guigui.api2.observer.ErrorObserver
import com.quavotia.guigui.base.BaseRecyclerActivity
import com.quavotia.guigui.event.FlagPairEvent
import com.quavotia.guigui.event.PayEvent
import com.quavotia.guigui.business.menber.item.MemberItem
import com.quavotia.guigui.component.adapter.ItemFactory
import com.quavotia.guigui.component.adapter.RecyclerAdapter
import com.quavotia.guigui.component.adapter.layout.LinearLayoutManager as FixLinearLayoutManager
import com.quavotia.guigui.extensions.append as appendSpans
import com.quavotia.guigui.extensions.createColorNickAttr
import com.quavotia.guigui.extensions.enableTouchScaleAnim
import com.quavotia.guigui.extensions.getRealHeight
import com.quavotia.guigui.extensions.isFreeVip
import com.quavotia.guigui.extensions.isVip
import com.quavotia.guigui.cache.OtherStore
import com.quavotia.guigui.cache.UserSession
import com.quavotia.guigui.image.request.ImageShape
import com.quavotia.guigui.Analytics as StatsAgent
import com.quavotia.guigui.toast.Toaster
import com.quavotia.guigui.model.entity.User
import com.quavotia.guigui.model.entity.VipProductBean
import com.quavotia.guigui.model.reponse.WxOrderResponse
import com.quavotia.guigui.utils.AppInfo
import com.quavotia.guigui.utils.RxBus
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.modelpay.PayResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.android.synthetic.main.activity_member.*

class MemberActivity : BaseRecyclerActivity() {
    
    // Position in datas of the highlighted product; fetchData resets it to 0 when it falls outside
    // the list, and the click handler moves it.
    private var selectedIndex = 0
    // Same list that is handed to the adapter, so isSelected changes made on these beans show up
    // in the rows.
    private lateinit var datas: ArrayList<VipProductBean>
    // Created on first use by computeItemCount and reused for both the installed check and
    // sendReq.
    private var wxApi: IWXAPI? = null
    
    
    init {
        datas = arrayListOf()
    }
    
    override fun getLayoutId(): Int {
        return R.layout.activity_member
    }
    
    
    override fun isLoginRequired(): Boolean {
        return true
    }
    
    // Lazily builds the WeChat API client and registers the app id only on the first call; later
    // calls return the cached instance.
    private fun computeItemCount(): IWXAPI {
        if (wxApi != null) return wxApi!!
        //通过WXAPIFactory工厂，获取IWXAPI的实例
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false)
        //将应用的appId注册到微信
        wxApi!!.registerApp("YOUR_WECHAT_APP_ID")
        return wxApi!!
    }
    
    // Does nothing until products have loaded, so a tap before fetchData succeeds is ignored.
    private fun buyVip() {
        if (datas.isEmpty()) return
        val api = computeItemCount()
        // A stale index, for example 3 with only 2 products, is reset to 0 and the adapter's d()
        // is called instead of ordering, so the user must tap again.
        if (selectedIndex >= datas.size) {
            selectedIndex = 0
            return getAdapter().d()
        }
        
        StatsAgent.onEvent("ClickVipBuy")
        
        // Checked before any order is requested, so no server order is created when WeChat is
        // missing.
        if (!api.isWXAppInstalled) {
            Toaster.showError("请先安装微信客户端")
            return
        }
        // The dialog stays up through the order request and is dismissed either by launchWxPay on
        // failure or by onPayResult once WeChat replies.
        showLoadingDialog(false)
        val productId: Int = datas[selectedIndex].getId()
        ApiRequests.getWxOrder(productId)
                .a(bindUntilDestroy())
                .a(object : ErrorObserver<WxOrderResponse>(this) {
                    override fun onSuccess(wxOrderResponse: WxOrderResponse) {
                        super.onSuccess(wxOrderResponse)
                        launchWxPay(wxOrderResponse)
                    }
                })
    }
    
    // A non-null OtherStore.vipOrder means launchWxPay handed an order to WeChat, so that order
    // number is passed to cancelOrder before the user is reloaded; without it only the user is
    // reloaded.
    private fun refreshVipStatus() {
        val vipOrder = OtherStore.vipOrder
        if (vipOrder == null) {
            GuiguiApi.getCurrentUser().compose(bindUntilDestroy()).subscribe(object : DelayedObserver<User>(App.Companion.get()) {
                override fun onSuccess(user: User) {
                    super.onSuccess(user)
                    RxBus.getInstance().post(FlagPairEvent(user.isVip(), user.isFreeVip()))
                    onBackPressed()
                }
            })
        } else {
            ApiRequests.cancelOrder(vipOrder)
                    .a(bindUntilDestroy())
                    .a(object : DelayedObserver<Void>(this@MemberActivity) {
                        override fun onSuccess(aVoid: Void) {
                            super.onSuccess(aVoid)
                            GuiguiApi.getCurrentUser().compose(bindUntilDestroy()).subscribe(object : DelayedObserver<User>(App.Companion.get()) {
                                // Even when reloading the user fails, the screen still closes.
                                override fun onError(e: Throwable) {
                                    super.onError(e)
                                    onBackPressed()
                                }
                                
                                override fun onSuccess(user: User) {
                                    super.onSuccess(user)
                                    // btnBuy.isSelected was set from the user's VIP state in
                                    // showUserInfo, so a member who was already VIP sees the
                                    // renewal message and anyone else sees the opening message.
                                    if (btnBuy.isSelected) {
                                        Toaster.showAfter("会员续费成功", 200)
                                    } else {
                                        Toaster.showAfter("会员开通成功", 200)
                                    }
                                    RxBus.getInstance().post(FlagPairEvent(user.isVip(), user.isFreeVip()))
                                    onBackPressed()
                                }
                            })
                        }
                    })
        }
    }
    
    
    // Skipped entirely when no session user exists, leaving the layout defaults.
    private fun showUserInfo() {
        UserSession.getUser()?.let { user ->
            tvNick.text = user.createColorNickAttr()
            tvInfo.text = if (user.isVip()) "高级会员" else "普通会员"
            btnBuy.text = if (user.isVip()) "立即续费" else "立即购买"
            btnBuy.isSelected = user.isVip()
    
            ivAvatar.setOptionsByName(ImageShape.AVATAR)
            ivAvatar.displayMediaAtLayoutSize(user.imgMedia)
        }
    }
    

    override fun hasLoadMore(): Boolean {
        return false
    }
    
    // Keeps a manager already attached to the list, otherwise builds a horizontal, non-reversed
    // one.
    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return recyclerView.layoutManager
                ?: FixLinearLayoutManager(App.Companion.get(), LinearLayoutManager.HORIZONTAL, false)
        
    }
    
    override fun fetchData() {
        ApiRequests.vipProducts
                .a(bindUntilDestroy())
                .a(object : ErrorObserver<List<VipProductBean>>(this) {
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // Loading is reported finished with true on failure and false on success.
                        onLoadFinished(true)
                    }
                    
                    override fun onSuccess(vipProducts: List<VipProductBean>) {
                        super.onSuccess(vipProducts)
                        datas.clear()
                        datas.addAll(vipProducts)
                        // Keeps the previous choice across reloads when it still fits, then marks
                        // exactly one bean selected; an empty list leaves none selected.
                        if (selectedIndex >= datas.size) selectedIndex = 0
                        datas.forEachIndexed { index, vipProductBean ->
                            vipProductBean.isSelected = selectedIndex == index
                        }
                        getAdapter().setItems(datas)
                        onLoadFinished(false)
                    }
                })
    }
    
    // The transition is applied after super.finish() so it plays as the screen closes.
    override fun finish() {
        super.finish()
        animateEnterFromLeft()
    }
    
    override fun initView(savedInstanceState: Bundle?) {
        loadData()
        showUserInfo()
        
        // Binding the subscription to destroy means a PayEvent arriving after the screen is gone
        // is not delivered to onPayResult.
        RxBus.getInstance().toObservable(PayEvent::class.java)
                .a(bindUntilDestroy())
                .a(object : e.a.c0.f_2<PayEvent> {
                    override fun a(payEvent: PayEvent) {
                        onPayResult(payEvent.payResp)
                    }
                })
    }
    
    override fun initData(savedInstanceState: Bundle?) {
        titleBar.setBackgroundAlpha(0)
        titleBar.addLeftImageButton(R.drawable.ic_back_white, R.id.btn_back).a {
            onBackPressed()
        }
        
        titleBar.setTitle("尊享特权").let {
            it.setTextSize(AppInfo.Dp.spToPx(18.0f).toInt())
            it.setTextColor(Color.WHITE)
        }
        com.qmuiteam.qmui.util.j.a(this)
        // The 10dp left padding together with clipToPadding false lets cards scroll under the
        // padding instead of being clipped at it.
        recyclerView.setPadding(AppInfo.Dp.dpToPx(10.0f), 0, 0, 0)
        recyclerView.clipToPadding = false
        // A zero change duration makes the selection swaps from adapter.c() redraw at once without
        // a cross-fade.
        recyclerView.itemAnimator?.changeDuration = 0
        
        btnBuy.enableTouchScaleAnim()
        btnBuy.a(500) {
            buyVip()
        }
        
        val builder = SpannableStringBuilder()
        builder.append("1. 独享高速CN2线路\n")
        builder.append("2.")
        builder.appendSpans("点亮会员红名\n", ForegroundColorSpan(0xFFFD3B31.toInt()))
        builder.append("3. 尊贵皇冠标识 ")
        val imageSpan = SpannableString("VIP")
        var big: Drawable = App.Companion.get().resources.getDrawable(R.drawable.vip_27)
        // The crown icon is sized to five sixths of the text's real height, with integer division,
        // so a height of 36 px gives a 30 by 30 px icon.
        big.setBounds(0,
                0,
                tvVipDes.paint.getRealHeight().times(5).div(6),
                tvVipDes.paint.getRealHeight().times(5).div(6))
        // The span covers the whole "VIP" text, so the three letters are replaced by the drawable.
        imageSpan[0..imageSpan.length] = com.qmuiteam.qmui.n.a(big, -100)
        builder.append(imageSpan)
        builder.append("\n")
        builder.append("4. 查看更多来访\n")
        builder.append("5. 其他")
        tvVipDes.text = builder
    }
    
    override fun setupAdapter(recyclerView: RecyclerView, adapter: RecyclerAdapter) {
        val factory = MemberItem()
        factory.setOnItemClickListener(object : ItemFactory.OnItemClickListener<VipProductBean> {
            override fun onItemClick(item: VipProductBean, view: View?, position: Int) {
                
                // Marking the tapped item first matters: if it is already the selected one, the
                // method returns and nothing is redrawn.
                item.isSelected = true
                val index = datas.indexOf(item)
                if (index == selectedIndex) return
                // Example: with product 0 selected, tapping product 2 clears product 0, calls c(0)
                // and c(2), and sets selectedIndex to 2.
                if (selectedIndex != -1) {
                    val vipProductBean = datas.get(selectedIndex)
                    vipProductBean.isSelected = false
                    adapter.c(selectedIndex)
                }
                adapter.c(index)
                selectedIndex = index
                // Enables the buy button so a choice can be bought.
                btnBuy.isEnabled = true
            }
        })
        adapter.addItemFactory(factory)
    }
    
    // Any missing payInfo or orderNo ends the attempt with an error toast and closes the loading
    // dialog, since no PayEvent will follow.
    private fun launchWxPay(independentVipOrderBean: WxOrderResponse) {
        if (independentVipOrderBean.payInfo == null
                || independentVipOrderBean.orderNo == null) {
            Toaster.showError("订单创建失败");
            dismissLoadingDialog();
            return;
        }
        
        val payInfo = independentVipOrderBean.payInfo!!
        
        // Every signing field is copied unchanged from the server's payInfo.
        val req = PayReq()
        req.appId = payInfo.appId;
        req.partnerId = payInfo.partnerId;
        req.prepayId = payInfo.prepayId;
        req.packageValue = payInfo.packageValue;
        req.nonceStr = payInfo.nonceStr;
        req.timeStamp = payInfo.timeStamp;
        req.sign = payInfo.sign;
        
        // Both values are computed before the test, so sendReq is issued whether or not checkArgs
        // passed.
        val checkArgs = req.checkArgs()
        val sendReq = computeItemCount().sendReq(req)
        
        // The order number is stored only when both succeed; the loading dialog is left open for
        // onPayResult to close.
        if (checkArgs && sendReq) {
            OtherStore.vipOrder = independentVipOrderBean.orderNo
        } else {
            dismissLoadingDialog()
            Toaster.showError("微信支付失败");
        }
    }
    
    private fun onPayResult(resp: PayResp) {
        dismissLoadingDialog();
        
        // WeChat's errCode 0 means success and -2 means the user cancelled; any other code is
        // treated as a failure, and both error toasts are delayed by 200 ms.
        when (resp.errCode) {
            0 -> refreshVipStatus()
            
            -2 -> Toaster.showErrorAfter("取消支付", 200)
            else -> Toaster.showErrorAfter("支付失败", 200)
        }
    }
    
}

/*
 * Binds payment accounts into list rows. Each row shows the bank name, logo, account number with
 * asterisks stripped, region icon and holder name, and reveals an invalid banner when status is
 * "2" and a default badge when defaultPayment is 1. The overflow icon opens an action dialog. Its
 * set-default choice, and its remove choice once confirmed, go to the registered listener with the
 * item's position. selectDefault then updates the flags locally so that only the given position is
 * marked default, and redraws the list.
 */
package com.lorsanex.linkstarry.adapter

import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import com.lorsanex.linkstarry.R
import com.lorsanex.linkstarry.dialog.MainAlertDialog
import com.lorsanex.linkstarry.dialog.PaymentActionDialog
import com.lorsanex.linkstarry.model.app.PaymentInfo
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView

class PaymentListAdapter @JvmOverloads constructor(
    layoutResId: Int = R.layout.adapter_payment_item
) : BaseQuickAdapter<PaymentInfo, BaseViewHolder>(layoutResId) {

    /**
     * Stays null until setListener is called, and until then set-default and remove choices are
     * silently dropped.
     */
    private var mListener: OnActionListener? = null


    override fun convert(helper: BaseViewHolder, item: PaymentInfo) {
        // Both markers are hidden first because row views are recycled, so a row could otherwise
        // keep the banner or badge of an earlier item.
        helper
            .setGone(R.id.layout_invalid, true)
            .setGone(R.id.default_icon, true)

        helper.getView<SimpleDraweeView>(R.id.background_image).setImageURI(item.backgroundImage)
        Glide.with(context).load(item.iconUrl).into(helper.getView<ImageView>(R.id.image_logo));
        helper.setText(R.id.tv_name, item.bankName)
        helper.setText(R.id.background_name, item.bankName)
        // Account number shown without its mask characters
        val cardNo = item.accountNumber.replace("*", "")
        helper.setText(R.id.cardNo, cardNo)
        Glide.with(context).load(item.regionIconUrl).into(helper.getView<ImageView>(R.id.country_image));
        helper.setText(R.id.username, item.userName)
        if (item.status == "2") {
            helper.setGone(R.id.layout_invalid, false)
        }
        if (item.defaultPayment == 1) {
            helper.setGone(R.id.default_icon, false)
        }

        helper.getView<AppCompatImageView>(R.id.more_icon).setOnClickListener {
            PaymentActionDialog(
                context,
                object : PaymentActionDialog.PaymentActionListener {
                    override fun onSetDefault() {
                        // The position is looked up when the choice is made, not when the row was
                        // bound.
                        mListener?.chooseDefault(item, getItemPosition(item));
                    }

                    override fun onRemove() {
                        var message = context.getString(R.string.link_payment_list_remove_dialog_text)
                        // The stripped account number fills the placeholder in the confirmation
                        // text.
                        message = String.format(message, cardNo)
                        MainAlertDialog(context)
                            .setMessage(message)
                            .setPositiveText(context.getString(R.string.link_payment_list_action_remove_confirm))
                            .setNegativeText(context.getString(R.string.cancel))
                            .setPositiveListener {
                                it.dismiss()
                                // Removal is only reported here, after the positive button. The
                                // adapter does not drop the item from its own data.
                                mListener?.onRemove(item, getItemPosition(item));
                            }
                            .setNegativeListener {
                                it.dismiss()
                            }
                            .show();
                    }

                }
            ).show()
        }

        // The invalid banner only explains itself. Its dialog hides the negative button, and the
        // positive button just dismisses.
        helper.getView<LinearLayout>(R.id.layout_invalid).setOnClickListener {
            MainAlertDialog(context)
                .setMessage(context.getString(R.string.link_payment_list_invalid_dialog_text))
                .setNegativeVisible(false)
                .setPositiveText(context.getString(R.string.link_payment_list_invalid_dialog_confirm))
                .setPositiveListener {
                    it.dismiss()
                }
                .show();
        }
    }

    /**
     * Sets defaultPayment to 1 at pos and 0 everywhere else. For example, pos 2 in a list of four
     * gives flags 0, 0, 1, 0, and a pos outside the list clears every flag.
     */
    fun selectDefault(pos:Int){
        for (index in data.indices) {
            if(index == pos){
                data[index].defaultPayment = 1;
            } else {
                data[index].defaultPayment = 0;
            }
        }
        notifyDataSetChanged()

    }


    fun setListener(listener: OnActionListener) {
        this.mListener = listener
    }


    interface OnActionListener {
        fun onRemove(paymentInfo: PaymentInfo, pos: Int)

        fun chooseDefault(paymentInfo: PaymentInfo, pos: Int)
    }
}

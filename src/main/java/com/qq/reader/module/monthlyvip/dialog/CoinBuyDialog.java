/*
 * Dialog that asks the user to confirm buying months with coins. It reads balance, discount, price
 * and month from its arguments and renders the month text plus styled price and balance lines.
 * Close only dismisses, while confirm dismisses and then calls the listener. The window is made
 * titleless, transparent and full-screen.
 */
package com.qq.reader.module.monthlyvip.dialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.qq.reader.common.monitor.UserActionReporter;
import com.qq.reader.common.utils.SpanUtils;
import com.qq.reader.module.monthlyvip.discount.DiscountFormatter;
import com.qq.reader.res.R;

public class CoinBuyDialog extends DialogFragment {
   private TextView titleView;
   private ImageView closeView;
   private TextView monthView;
   private TextView priceView;
   private TextView balanceView;
   private TextView confirmView;
   /**
    * These four values come only from the arguments and stay 0 when none are given.
    */
   private int month;
   private int balanceCoin;
   private int discount;
   private int priceCoin;
   private ConfirmListener listener;

   @Nullable
   @Override
   public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                            @Nullable Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.book_monthly_vip_open_by_coin_dialog, container, false);
      return view;
   }

   @Override
   public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      titleView = view.findViewById(R.id.tv_vip_buy_book_title);
      closeView = view.findViewById(R.id.iv_vip_buy_popup_close);
      monthView = view.findViewById(R.id.tv_vip_buy_month_title);
      priceView = view.findViewById(R.id.tv_vip_buy_coin_price);
      balanceView = view.findViewById(R.id.tv_vip_buy_coin_balance);
      confirmView = view.findViewById(R.id.tv_open_buy_confirm);
      // Without arguments, every text renders with 0 values.
      Bundle intent = getArguments();
      if (intent != null) {
         balanceCoin = intent.getInt("balanceCoin");
         discount = intent.getInt("discount");
         priceCoin = intent.getInt("priceCoin");
         month = intent.getInt("month");
      }

      monthView.setText(getString(R.string.monthly_vip_coin_dialog_month_desc, month));
      SpanUtils l1SpanUtils = SpanUtils.with(priceView)
              .append(getString(R.string.monthly_vip_coin_dialog_price_desc_1));
      // With a valid discount the original price is shown struck through, then the discounted
      // price, then the discount label. Otherwise only the applyDiscountToInt result is shown.
      if (DiscountFormatter.isValidDiscount(discount)) {
         l1SpanUtils.append(getString(R.string.monthly_vip_coin_dialog_price_desc_2, priceCoin))
                 .setStrikethrough();
      }

      // Each color setting follows the append it styles, so the discounted price and the discount
      // label get different colors.
      l1SpanUtils.append(getString(R.string.monthly_vip_coin_dialog_price_desc_2,
              DiscountFormatter.applyDiscountToInt(priceCoin, discount)))
              .setForegroundColor(getResources().getColor(R.color.new_oppo_color_c107));
      if (DiscountFormatter.isValidDiscount(discount)) {
         l1SpanUtils.append(getString(R.string.monthly_vip_coin_dialog_price_desc_3,
                 DiscountFormatter.formatDiscount(discount)))
                 .setForegroundColor(getResources().getColor(R.color.new_oppo_color_c501));
      }
      // create applies the assembled text to priceView. The balance line is built the same way for
      // balanceView.
      l1SpanUtils.create();
      SpanUtils l2SpanUtils = SpanUtils.with(balanceView)
              .append(getString(R.string.monthly_vip_coin_dialog_balance_desc))
              .append(getString(R.string.monthly_vip_coin_dialog_price_desc_2,
                      balanceCoin))
              .setForegroundColor(getResources().getColor(R.color.new_oppo_color_c107));
      l2SpanUtils.create();

      bindClickListeners();
      // The event is reported each time the dialog's view is created.
      UserActionReporter.onUserAction("event_XE217", null);
   }


   private void bindClickListeners() {
      closeView.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            CoinBuyDialog.this.dismiss();
         }
      });

      confirmView.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // The dialog is dismissed before the listener runs. A listener that was never set
            // is skipped.
            CoinBuyDialog.this.dismiss();
            if (listener != null) {
               listener.onConfirm(CoinBuyDialog.this, v);
            }
         }
      });
   }

   /**
    * Can be set any time before the confirm click; without a listener, confirm only dismisses.
    */
   public void setListener(ConfirmListener confirmListener) {
      this.listener = confirmListener;
   }

   @Override
   public void onActivityCreated(@Nullable Bundle savedInstanceState) {
      // requestFeature must run before the window gets its content, so it comes before the super
      // call that sets the dialog's content view.
      getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
      super.onActivityCreated(savedInstanceState);
      // ColorDrawable(0) is fully transparent, and the window is sized to match its parent in both
      // directions.
      getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
      getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
              .LayoutParams.MATCH_PARENT);
   }

   @NonNull
   @Override
   public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
      Dialog dialog = super.onCreateDialog(savedInstanceState);
      return dialog;
   }

   /**
    * Receives the dismissed dialog and the clicked confirm view.
    */
   public interface ConfirmListener {
      void onConfirm(CoinBuyDialog dialog, View view);
   }
}

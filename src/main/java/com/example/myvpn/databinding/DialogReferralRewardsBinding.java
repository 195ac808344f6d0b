/*
 * Binds the dialog_referral_rewards layout, which has a ConstraintLayout root and eighteen child
 * views, into final fields. The children are three Buttons, seven CardViews, one ImageView, one
 * LinearLayout and six TextViews. Three sets of views are numbered 1 to 3 in parallel: reward
 * buttons, icon containers, reward containers and reward TextViews. Both inflate overloads end in
 * bind, which searches for the eighteen children one by one in a fixed order. bind returns an
 * instance only when every child is found, so no field is ever null.
 */
package com.example.myvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.myvpn.R;

public final class DialogReferralRewardsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * btnReward1 to btnReward3 pair by number with iconContainerN, rewardNContainer and tvRewardN;
   * code that acts on one index should keep those four fields in step.
   */
  @NonNull
  public final Button btnReward1;

  @NonNull
  public final Button btnReward2;

  @NonNull
  public final Button btnReward3;

  @NonNull
  public final CardView iconContainer1;

  @NonNull
  public final CardView iconContainer2;

  @NonNull
  public final CardView iconContainer3;

  @NonNull
  public final ImageView ivReferralIcon;

  @NonNull
  public final CardView reward1Container;

  @NonNull
  public final CardView reward2Container;

  @NonNull
  public final CardView reward3Container;

  @NonNull
  public final CardView rewardsContainer;

  @NonNull
  public final LinearLayout rewardsList;

  @NonNull
  public final TextView tvDialogTitle;

  @NonNull
  public final TextView tvReferralCount;

  @NonNull
  public final TextView tvReferralTitle;

  @NonNull
  public final TextView tvReward1;

  @NonNull
  public final TextView tvReward2;

  @NonNull
  public final TextView tvReward3;

  /**
   * Arguments are positional and many share a type: seven are CardView and six are TextView.
   * Reordering parameters without changing the call in bind would compile but would bind each
   * field to the wrong view.
   */
  private DialogReferralRewardsBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnReward1,
      @NonNull Button btnReward2, @NonNull Button btnReward3, @NonNull CardView iconContainer1,
      @NonNull CardView iconContainer2, @NonNull CardView iconContainer3,
      @NonNull ImageView ivReferralIcon, @NonNull CardView reward1Container,
      @NonNull CardView reward2Container, @NonNull CardView reward3Container,
      @NonNull CardView rewardsContainer, @NonNull LinearLayout rewardsList,
      @NonNull TextView tvDialogTitle, @NonNull TextView tvReferralCount,
      @NonNull TextView tvReferralTitle, @NonNull TextView tvReward1, @NonNull TextView tvReward2,
      @NonNull TextView tvReward3) {
    this.rootView = rootView;
    this.btnReward1 = btnReward1;
    this.btnReward2 = btnReward2;
    this.btnReward3 = btnReward3;
    this.iconContainer1 = iconContainer1;
    this.iconContainer2 = iconContainer2;
    this.iconContainer3 = iconContainer3;
    this.ivReferralIcon = ivReferralIcon;
    this.reward1Container = reward1Container;
    this.reward2Container = reward2Container;
    this.reward3Container = reward3Container;
    this.rewardsContainer = rewardsContainer;
    this.rewardsList = rewardsList;
    this.tvDialogTitle = tvDialogTitle;
    this.tvReferralCount = tvReferralCount;
    this.tvReferralTitle = tvReferralTitle;
    this.tvReward1 = tvReward1;
    this.tvReward2 = tvReward2;
    this.tvReward3 = tvReward3;
  }

  /**
   * Returns the root as a ConstraintLayout, narrower than the View declared by ViewBinding, so
   * callers can use it without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogReferralRewardsBinding inflate(@NonNull LayoutInflater inflater) {
    // The null parent and false flag leave the root detached with no parent layout params. The
    // caller is responsible for placing getRoot() in a dialog or container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogReferralRewardsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is honoured by the explicit addView below rather than by the inflater, so the
    // root is attached at most once. parent must be non-null when it is true.
    View root = inflater.inflate(R.layout.dialog_referral_rewards, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogReferralRewardsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // Up to eighteen lookups run in the order of the fields. The first null result breaks out with
    // id still set to the id being searched for, and later lookups are skipped. A layout missing
    // several views therefore reports only the earliest in this order.
    missingId: {
      id = R.id.btn_reward_1;
      Button btnReward1 = ViewBindings.findChildViewById(rootView, id);
      if (btnReward1 == null) {
        break missingId;
      }

      id = R.id.btn_reward_2;
      Button btnReward2 = ViewBindings.findChildViewById(rootView, id);
      if (btnReward2 == null) {
        break missingId;
      }

      id = R.id.btn_reward_3;
      Button btnReward3 = ViewBindings.findChildViewById(rootView, id);
      if (btnReward3 == null) {
        break missingId;
      }

      // The three icon CardViews are looked up by separate ids. A layout that keeps
      // icon_container_1 and icon_container_2 but drops icon_container_3 fails here, before any
      // reward container is searched for.
      id = R.id.icon_container_1;
      CardView iconContainer1 = ViewBindings.findChildViewById(rootView, id);
      if (iconContainer1 == null) {
        break missingId;
      }

      id = R.id.icon_container_2;
      CardView iconContainer2 = ViewBindings.findChildViewById(rootView, id);
      if (iconContainer2 == null) {
        break missingId;
      }

      id = R.id.icon_container_3;
      CardView iconContainer3 = ViewBindings.findChildViewById(rootView, id);
      if (iconContainer3 == null) {
        break missingId;
      }

      id = R.id.iv_referral_icon;
      ImageView ivReferralIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivReferralIcon == null) {
        break missingId;
      }

      id = R.id.reward_1_container;
      CardView reward1Container = ViewBindings.findChildViewById(rootView, id);
      if (reward1Container == null) {
        break missingId;
      }

      id = R.id.reward_2_container;
      CardView reward2Container = ViewBindings.findChildViewById(rootView, id);
      if (reward2Container == null) {
        break missingId;
      }

      id = R.id.reward_3_container;
      CardView reward3Container = ViewBindings.findChildViewById(rootView, id);
      if (reward3Container == null) {
        break missingId;
      }

      id = R.id.rewards_container;
      CardView rewardsContainer = ViewBindings.findChildViewById(rootView, id);
      if (rewardsContainer == null) {
        break missingId;
      }

      // rewardsList is the one LinearLayout child. If findChildViewById returns a view of another
      // type for rewards_list, the assignment throws ClassCastException instead of reporting a
      // missing view.
      id = R.id.rewards_list;
      LinearLayout rewardsList = ViewBindings.findChildViewById(rootView, id);
      if (rewardsList == null) {
        break missingId;
      }

      id = R.id.tv_dialog_title;
      TextView tvDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogTitle == null) {
        break missingId;
      }

      id = R.id.tv_referral_count;
      TextView tvReferralCount = ViewBindings.findChildViewById(rootView, id);
      if (tvReferralCount == null) {
        break missingId;
      }

      id = R.id.tv_referral_title;
      TextView tvReferralTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvReferralTitle == null) {
        break missingId;
      }

      id = R.id.tv_reward_1;
      TextView tvReward1 = ViewBindings.findChildViewById(rootView, id);
      if (tvReward1 == null) {
        break missingId;
      }

      id = R.id.tv_reward_2;
      TextView tvReward2 = ViewBindings.findChildViewById(rootView, id);
      if (tvReward2 == null) {
        break missingId;
      }

      id = R.id.tv_reward_3;
      TextView tvReward3 = ViewBindings.findChildViewById(rootView, id);
      if (tvReward3 == null) {
        break missingId;
      }

      // The cast of the root to ConstraintLayout runs only after all eighteen lookups succeed. A
      // root of another type therefore fails with ClassCastException here, not with the
      // missing-view message.
      return new DialogReferralRewardsBinding((ConstraintLayout) rootView, btnReward1, btnReward2,
          btnReward3, iconContainer1, iconContainer2, iconContainer3, ivReferralIcon,
          reward1Container, reward2Container, reward3Container, rewardsContainer, rewardsList,
          tvDialogTitle, tvReferralCount, tvReferralTitle, tvReward1, tvReward2, tvReward3);
    }
    // Example: if seventeen views are found and tv_reward_3 is absent, id holds R.id.tv_reward_3,
    // and getResourceName turns it into the full package:type/entry name shown in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

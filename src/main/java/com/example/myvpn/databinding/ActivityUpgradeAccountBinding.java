/*
 * Wraps the view tree of the activity_upgrade_account layout and exposes each required child view
 * as a public final field, so callers reach them without repeated lookups. Creation always goes
 * through bind: the two inflate methods build the tree from the layout resource and then hand its
 * root to bind, and bind can also be given a tree that already exists. bind walks a fixed list of
 * resource IDs under that root, stops at the first one it cannot find and throws, and otherwise
 * passes every found view to the private constructor. The root itself must be a ScrollView; it is
 * kept both as the binding's root and as the scrollView field, so both name one object.
 */
package com.example.myvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.myvpn.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * A view binding object for the layout activity_upgrade_account.xml
 */
public final class ActivityUpgradeAccountBinding implements ViewBinding {
    /** The root view for the binding. */
    private final ScrollView rootView;
    /**
     * Each field holds the child found under the resource ID of the same name, with underscores
     * dropped and the next letter capitalised where the ID has them: card_personal becomes
     * cardPersonal, imageView_back becomes imageViewBack, and Subscription_0 becomes Subscription0
     * because a digit has no case. Every field is final and set exactly once, in the constructor.
     */
    public final ConstraintLayout ConstraintLayout;
    public final TextView Economic;
    public final TextView POPULAR;
    public final TextView POPULAR2;
    /**
     * These three come from the IDs Subscription_0, Subscription_1 and Subscription_3; there is no
     * field with 2 in this set because bind looks up no such ID.
     */
    public final TextView Subscription0;
    public final TextView Subscription1;
    public final TextView Subscription3;
    public final Button btnSubscribe;
    /**
     * Both card fields are typed as CardView, so card-specific methods can be called on them
     * without a cast.
     */
    public final CardView cardPersonal;
    public final CardView cardUpgrade;
    /**
     * Six ImageView fields; imageViewBack comes from imageView_back, and the other five keep their
     * ID names unchanged.
     */
    public final ImageView imageView12;
    public final ImageView imageView13;
    public final ImageView imageView15;
    public final ImageView imageView16;
    public final ImageView imageView7;
    public final ImageView imageViewBack;
    /**
     * The two indicator fields are typed only as View, so callers get the plain View API and must
     * cast for anything more. bind applies no narrower type check to them, so any widget carrying
     * these IDs is accepted.
     */
    public final View indicator12month;
    public final View indicator3month;
    public final LinearLayout linearLayout;
    /**
     * Twelve fields in all are Material FloatingActionButton instances: these three plus the nine
     * user fields below. Each is looked up and null-checked on its own.
     */
    public final FloatingActionButton mainUserIcon;
    public final FloatingActionButton mainUserIcon2;
    public final FloatingActionButton mainUserIcon23;
    /**
     * The planDetailsCard, planInfo and priceText groups each come in three forms: no suffix, 2
     * and 23. The suffix is part of the ID, and each of the nine IDs is checked separately in
     * bind.
     */
    public final TextView planDetailsCard;
    public final TextView planDetailsCard2;
    public final TextView planDetailsCard23;
    public final LinearLayout planInfo;
    public final LinearLayout planInfo2;
    public final LinearLayout planInfo23;
    public final TextView priceText;
    public final TextView priceText2;
    public final TextView priceText23;
    /**
     * radioGroup and the two radio buttons are bound as three independent fields. Whether the
     * buttons sit inside this group is decided by the layout, not here, since each is found from
     * the root by its own ID.
     */
    public final RadioGroup radioGroup;
    public final RadioButton rbPersonal;
    public final RadioButton rbPremium;
    /**
     * Not found by ID: bind fills this with the root view itself, so scrollView and getRoot()
     * return the same object.
     */
    public final ScrollView scrollView;
    public final LinearLayout subscription;
    public final LinearLayout subscription1;
    public final LinearLayout subscription2;
    /**
     * Thirteen TextView fields named textView plus a number. The numbering has gaps, and every
     * listed ID must exist in the layout or bind fails.
     */
    public final TextView textView11;
    public final TextView textView12;
    public final TextView textView15;
    public final TextView textView16;
    public final TextView textView17;
    public final TextView textView18;
    public final TextView textView19;
    public final TextView textView20;
    public final TextView textView21;
    public final TextView textView31;
    public final TextView textView4;
    public final TextView textView5;
    public final TextView textView6;
    public final TextView tvDescription;
    public final TextView tvPopular;
    public final TextView tvPrice;
    public final TextView tvTitle;
    public final FloatingActionButton user1;
    public final FloatingActionButton user12;
    public final FloatingActionButton user123;
    public final FloatingActionButton user2;
    public final FloatingActionButton user22;
    public final FloatingActionButton user223;
    public final FloatingActionButton user3;
    public final FloatingActionButton user32;
    public final FloatingActionButton user323;

    /**
     * Private, so instances come only from bind, which passes a non-null view for each parameter.
     * Parameters follow the field order; the three Subscription_ parameters keep the ID spelling
     * while their fields drop the underscore.
     */
    private ActivityUpgradeAccountBinding(
            @NonNull ScrollView rootView,
            @NonNull ConstraintLayout ConstraintLayout,
            @NonNull TextView Economic,
            @NonNull TextView POPULAR,
            @NonNull TextView POPULAR2,
            @NonNull TextView Subscription_0,
            @NonNull TextView Subscription_1,
            @NonNull TextView Subscription_3,
            @NonNull Button btnSubscribe,
            @NonNull CardView cardPersonal,
            @NonNull CardView cardUpgrade,
            @NonNull ImageView imageView12,
            @NonNull ImageView imageView13,
            @NonNull ImageView imageView15,
            @NonNull ImageView imageView16,
            @NonNull ImageView imageView7,
            @NonNull ImageView imageViewBack,
            @NonNull View indicator12month,
            @NonNull View indicator3month,
            @NonNull LinearLayout linearLayout,
            @NonNull FloatingActionButton mainUserIcon,
            @NonNull FloatingActionButton mainUserIcon2,
            @NonNull FloatingActionButton mainUserIcon23,
            @NonNull TextView planDetailsCard,
            @NonNull TextView planDetailsCard2,
            @NonNull TextView planDetailsCard23,
            @NonNull LinearLayout planInfo,
            @NonNull LinearLayout planInfo2,
            @NonNull LinearLayout planInfo23,
            @NonNull TextView priceText,
            @NonNull TextView priceText2,
            @NonNull TextView priceText23,
            @NonNull RadioGroup radioGroup,
            @NonNull RadioButton rbPersonal,
            @NonNull RadioButton rbPremium,
            @NonNull ScrollView scrollView,
            @NonNull LinearLayout subscription,
            @NonNull LinearLayout subscription1,
            @NonNull LinearLayout subscription2,
            @NonNull TextView textView11,
            @NonNull TextView textView12,
            @NonNull TextView textView15,
            @NonNull TextView textView16,
            @NonNull TextView textView17,
            @NonNull TextView textView18,
            @NonNull TextView textView19,
            @NonNull TextView textView20,
            @NonNull TextView textView21,
            @NonNull TextView textView31,
            @NonNull TextView textView4,
            @NonNull TextView textView5,
            @NonNull TextView textView6,
            @NonNull TextView tvDescription,
            @NonNull TextView tvPopular,
            @NonNull TextView tvPrice,
            @NonNull TextView tvTitle,
            @NonNull FloatingActionButton user1,
            @NonNull FloatingActionButton user12,
            @NonNull FloatingActionButton user123,
            @NonNull FloatingActionButton user2,
            @NonNull FloatingActionButton user22,
            @NonNull FloatingActionButton user223,
            @NonNull FloatingActionButton user3,
            @NonNull FloatingActionButton user32,
            @NonNull FloatingActionButton user323) {
        // Plain assignments with no checks. The @NonNull marks are not enforced at runtime, so the
        // non-null guarantee of every field rests on bind having checked each lookup first.
        this.rootView = rootView;
        this.ConstraintLayout = ConstraintLayout;
        this.Economic = Economic;
        this.POPULAR = POPULAR;
        this.POPULAR2 = POPULAR2;
        this.Subscription0 = Subscription_0;
        this.Subscription1 = Subscription_1;
        this.Subscription3 = Subscription_3;
        this.btnSubscribe = btnSubscribe;
        this.cardPersonal = cardPersonal;
        this.cardUpgrade = cardUpgrade;
        this.imageView12 = imageView12;
        this.imageView13 = imageView13;
        this.imageView15 = imageView15;
        this.imageView16 = imageView16;
        this.imageView7 = imageView7;
        this.imageViewBack = imageViewBack;
        this.indicator12month = indicator12month;
        this.indicator3month = indicator3month;
        this.linearLayout = linearLayout;
        this.mainUserIcon = mainUserIcon;
        this.mainUserIcon2 = mainUserIcon2;
        this.mainUserIcon23 = mainUserIcon23;
        this.planDetailsCard = planDetailsCard;
        this.planDetailsCard2 = planDetailsCard2;
        this.planDetailsCard23 = planDetailsCard23;
        this.planInfo = planInfo;
        this.planInfo2 = planInfo2;
        this.planInfo23 = planInfo23;
        this.priceText = priceText;
        this.priceText2 = priceText2;
        this.priceText23 = priceText23;
        this.radioGroup = radioGroup;
        this.rbPersonal = rbPersonal;
        this.rbPremium = rbPremium;
        // Receives the same object as rootView, because bind passes the root for both parameters.
        this.scrollView = scrollView;
        this.subscription = subscription;
        this.subscription1 = subscription1;
        this.subscription2 = subscription2;
        this.textView11 = textView11;
        this.textView12 = textView12;
        this.textView15 = textView15;
        this.textView16 = textView16;
        this.textView17 = textView17;
        this.textView18 = textView18;
        this.textView19 = textView19;
        this.textView20 = textView20;
        this.textView21 = textView21;
        this.textView31 = textView31;
        this.textView4 = textView4;
        this.textView5 = textView5;
        this.textView6 = textView6;
        this.tvDescription = tvDescription;
        this.tvPopular = tvPopular;
        this.tvPrice = tvPrice;
        this.tvTitle = tvTitle;
        this.user1 = user1;
        this.user12 = user12;
        this.user123 = user123;
        this.user2 = user2;
        this.user22 = user22;
        this.user223 = user223;
        this.user3 = user3;
        this.user32 = user32;
        this.user323 = user323;
    }

    /**
     * Fulfils the ViewBinding contract and narrows the return type to ScrollView, so callers get
     * ScrollView methods without a cast.
     */
    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityUpgradeAccountBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflater has nothing to build layout params from, so the layout_
        // attributes on the root element are ignored. The result is attached nowhere; the caller
        // adds getRoot() to a window or parent itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityUpgradeAccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attachToRoot false, even when attaching, so the inflater returns
        // the layout's own root rather than the parent, which is what bind needs. A non-null
        // parent still lets the inflater create matching layout params for that root.
        View root = inflater.inflate(R.layout.activity_upgrade_account, parent, false);
        // Attaching is done by hand after inflation. parent must be non-null whenever
        // attachToParent is true, because addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // A layout lacking any required ID fails here with bind's NullPointerException. By then
        // the root may already have been added to parent, and it stays there.
        return bind(root);
    }

    /**
     * Takes any view tree whose root is a ScrollView and whose descendants carry all the IDs
     * below. It inflates nothing itself, so it works equally on a tree inflated elsewhere and on
     * one from the inflate methods.
     */
    @NonNull
    public static ActivityUpgradeAccountBinding bind(@NonNull View rootView) {
        // Every required child view is looked up in turn; the first one missing
        // leaves the block and ends in the exception below.
        int id;
        // id is declared outside the labelled block so that after a break it still holds the ID
        // whose lookup failed. Example: if card_personal and user3 are both absent, the break
        // happens at card_personal, which comes earlier in this order, and user3 is never checked.
        missingId: {
            // Lookups run in character-code order of the IDs, capitals first, matching the
            // constructor's parameter order. The order only affects which ID is reported when
            // several are absent.
            id = R.id.ConstraintLayout;
            // From this declaration to the end of the block, the simple name ConstraintLayout in
            // an expression means this local variable, not the class. A later static access
            // through the type would need its full package name.
            ConstraintLayout ConstraintLayout = ViewBindings.findChildViewById(rootView, id);
            if (ConstraintLayout == null) {
                break missingId;
            }

            id = R.id.Economic;
            // The lookup is generic and returns whatever view carries the ID. Assigning it to a
            // TextView local adds a runtime type check, so a view of another class under this ID
            // throws ClassCastException here instead of being reported as missing.
            TextView Economic = ViewBindings.findChildViewById(rootView, id);
            if (Economic == null) {
                break missingId;
            }

            id = R.id.POPULAR;
            TextView POPULAR = ViewBindings.findChildViewById(rootView, id);
            if (POPULAR == null) {
                break missingId;
            }

            id = R.id.POPULAR2;
            TextView POPULAR2 = ViewBindings.findChildViewById(rootView, id);
            if (POPULAR2 == null) {
                break missingId;
            }

            id = R.id.Subscription_0;
            TextView Subscription_0 = ViewBindings.findChildViewById(rootView, id);
            if (Subscription_0 == null) {
                break missingId;
            }

            id = R.id.Subscription_1;
            TextView Subscription_1 = ViewBindings.findChildViewById(rootView, id);
            if (Subscription_1 == null) {
                break missingId;
            }

            id = R.id.Subscription_3;
            TextView Subscription_3 = ViewBindings.findChildViewById(rootView, id);
            if (Subscription_3 == null) {
                break missingId;
            }

            id = R.id.btnSubscribe;
            Button btnSubscribe = ViewBindings.findChildViewById(rootView, id);
            if (btnSubscribe == null) {
                break missingId;
            }

            id = R.id.card_personal;
            CardView cardPersonal = ViewBindings.findChildViewById(rootView, id);
            if (cardPersonal == null) {
                break missingId;
            }

            id = R.id.card_upgrade;
            CardView cardUpgrade = ViewBindings.findChildViewById(rootView, id);
            if (cardUpgrade == null) {
                break missingId;
            }

            id = R.id.imageView12;
            ImageView imageView12 = ViewBindings.findChildViewById(rootView, id);
            if (imageView12 == null) {
                break missingId;
            }

            id = R.id.imageView13;
            ImageView imageView13 = ViewBindings.findChildViewById(rootView, id);
            if (imageView13 == null) {
                break missingId;
            }

            id = R.id.imageView15;
            ImageView imageView15 = ViewBindings.findChildViewById(rootView, id);
            if (imageView15 == null) {
                break missingId;
            }

            id = R.id.imageView16;
            ImageView imageView16 = ViewBindings.findChildViewById(rootView, id);
            if (imageView16 == null) {
                break missingId;
            }

            id = R.id.imageView7;
            ImageView imageView7 = ViewBindings.findChildViewById(rootView, id);
            if (imageView7 == null) {
                break missingId;
            }

            id = R.id.imageView_back;
            ImageView imageViewBack = ViewBindings.findChildViewById(rootView, id);
            if (imageViewBack == null) {
                break missingId;
            }

            id = R.id.indicator_12month;
            // Declared as plain View, so no narrower runtime type check applies. Only the absence
            // of this ID stops the bind.
            View indicator12month = ViewBindings.findChildViewById(rootView, id);
            if (indicator12month == null) {
                break missingId;
            }

            id = R.id.indicator_3month;
            View indicator3month = ViewBindings.findChildViewById(rootView, id);
            if (indicator3month == null) {
                break missingId;
            }

            id = R.id.linearLayout;
            LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout == null) {
                break missingId;
            }

            id = R.id.mainUserIcon;
            FloatingActionButton mainUserIcon = ViewBindings.findChildViewById(rootView, id);
            if (mainUserIcon == null) {
                break missingId;
            }

            id = R.id.mainUserIcon2;
            FloatingActionButton mainUserIcon2 = ViewBindings.findChildViewById(rootView, id);
            if (mainUserIcon2 == null) {
                break missingId;
            }

            id = R.id.mainUserIcon23;
            FloatingActionButton mainUserIcon23 = ViewBindings.findChildViewById(rootView, id);
            if (mainUserIcon23 == null) {
                break missingId;
            }

            id = R.id.planDetailsCard;
            TextView planDetailsCard = ViewBindings.findChildViewById(rootView, id);
            if (planDetailsCard == null) {
                break missingId;
            }

            id = R.id.planDetailsCard2;
            TextView planDetailsCard2 = ViewBindings.findChildViewById(rootView, id);
            if (planDetailsCard2 == null) {
                break missingId;
            }

            id = R.id.planDetailsCard23;
            TextView planDetailsCard23 = ViewBindings.findChildViewById(rootView, id);
            if (planDetailsCard23 == null) {
                break missingId;
            }

            id = R.id.planInfo;
            LinearLayout planInfo = ViewBindings.findChildViewById(rootView, id);
            if (planInfo == null) {
                break missingId;
            }

            id = R.id.planInfo2;
            LinearLayout planInfo2 = ViewBindings.findChildViewById(rootView, id);
            if (planInfo2 == null) {
                break missingId;
            }

            id = R.id.planInfo23;
            LinearLayout planInfo23 = ViewBindings.findChildViewById(rootView, id);
            if (planInfo23 == null) {
                break missingId;
            }

            id = R.id.priceText;
            TextView priceText = ViewBindings.findChildViewById(rootView, id);
            if (priceText == null) {
                break missingId;
            }

            id = R.id.priceText2;
            TextView priceText2 = ViewBindings.findChildViewById(rootView, id);
            if (priceText2 == null) {
                break missingId;
            }

            id = R.id.priceText23;
            TextView priceText23 = ViewBindings.findChildViewById(rootView, id);
            if (priceText23 == null) {
                break missingId;
            }

            id = R.id.radioGroup;
            RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
            if (radioGroup == null) {
                break missingId;
            }

            id = R.id.rbPersonal;
            RadioButton rbPersonal = ViewBindings.findChildViewById(rootView, id);
            if (rbPersonal == null) {
                break missingId;
            }

            id = R.id.rbPremium;
            RadioButton rbPremium = ViewBindings.findChildViewById(rootView, id);
            if (rbPremium == null) {
                break missingId;
            }

            // The root is taken directly as the scroll view rather than searched for. The cast
            // throws ClassCastException if the layout's root is another class, and that happens
            // before any of the remaining IDs are checked.
            ScrollView scrollView = (ScrollView) rootView;

            id = R.id.subscription;
            LinearLayout subscription = ViewBindings.findChildViewById(rootView, id);
            if (subscription == null) {
                break missingId;
            }

            id = R.id.subscription1;
            LinearLayout subscription1 = ViewBindings.findChildViewById(rootView, id);
            if (subscription1 == null) {
                break missingId;
            }

            id = R.id.subscription2;
            LinearLayout subscription2 = ViewBindings.findChildViewById(rootView, id);
            if (subscription2 == null) {
                break missingId;
            }

            id = R.id.textView11;
            TextView textView11 = ViewBindings.findChildViewById(rootView, id);
            if (textView11 == null) {
                break missingId;
            }

            id = R.id.textView12;
            TextView textView12 = ViewBindings.findChildViewById(rootView, id);
            if (textView12 == null) {
                break missingId;
            }

            id = R.id.textView15;
            TextView textView15 = ViewBindings.findChildViewById(rootView, id);
            if (textView15 == null) {
                break missingId;
            }

            id = R.id.textView16;
            TextView textView16 = ViewBindings.findChildViewById(rootView, id);
            if (textView16 == null) {
                break missingId;
            }

            id = R.id.textView17;
            TextView textView17 = ViewBindings.findChildViewById(rootView, id);
            if (textView17 == null) {
                break missingId;
            }

            id = R.id.textView18;
            TextView textView18 = ViewBindings.findChildViewById(rootView, id);
            if (textView18 == null) {
                break missingId;
            }

            id = R.id.textView19;
            TextView textView19 = ViewBindings.findChildViewById(rootView, id);
            if (textView19 == null) {
                break missingId;
            }

            id = R.id.textView20;
            TextView textView20 = ViewBindings.findChildViewById(rootView, id);
            if (textView20 == null) {
                break missingId;
            }

            id = R.id.textView21;
            TextView textView21 = ViewBindings.findChildViewById(rootView, id);
            if (textView21 == null) {
                break missingId;
            }

            id = R.id.textView31;
            TextView textView31 = ViewBindings.findChildViewById(rootView, id);
            if (textView31 == null) {
                break missingId;
            }

            id = R.id.textView4;
            TextView textView4 = ViewBindings.findChildViewById(rootView, id);
            if (textView4 == null) {
                break missingId;
            }

            id = R.id.textView5;
            TextView textView5 = ViewBindings.findChildViewById(rootView, id);
            if (textView5 == null) {
                break missingId;
            }

            id = R.id.textView6;
            TextView textView6 = ViewBindings.findChildViewById(rootView, id);
            if (textView6 == null) {
                break missingId;
            }

            id = R.id.tvDescription;
            TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
            if (tvDescription == null) {
                break missingId;
            }

            id = R.id.tvPopular;
            TextView tvPopular = ViewBindings.findChildViewById(rootView, id);
            if (tvPopular == null) {
                break missingId;
            }

            id = R.id.tvPrice;
            TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
            if (tvPrice == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.user1;
            FloatingActionButton user1 = ViewBindings.findChildViewById(rootView, id);
            if (user1 == null) {
                break missingId;
            }

            id = R.id.user12;
            FloatingActionButton user12 = ViewBindings.findChildViewById(rootView, id);
            if (user12 == null) {
                break missingId;
            }

            id = R.id.user123;
            FloatingActionButton user123 = ViewBindings.findChildViewById(rootView, id);
            if (user123 == null) {
                break missingId;
            }

            id = R.id.user2;
            FloatingActionButton user2 = ViewBindings.findChildViewById(rootView, id);
            if (user2 == null) {
                break missingId;
            }

            id = R.id.user22;
            FloatingActionButton user22 = ViewBindings.findChildViewById(rootView, id);
            if (user22 == null) {
                break missingId;
            }

            id = R.id.user223;
            FloatingActionButton user223 = ViewBindings.findChildViewById(rootView, id);
            if (user223 == null) {
                break missingId;
            }

            id = R.id.user3;
            FloatingActionButton user3 = ViewBindings.findChildViewById(rootView, id);
            if (user3 == null) {
                break missingId;
            }

            id = R.id.user32;
            FloatingActionButton user32 = ViewBindings.findChildViewById(rootView, id);
            if (user32 == null) {
                break missingId;
            }

            // This is the last of the 63 lookups. Reaching the return below means every one of
            // them found a view.
            id = R.id.user323;
            FloatingActionButton user323 = ViewBindings.findChildViewById(rootView, id);
            if (user323 == null) {
                break missingId;
            }

            // Reached only when no break happened. Arguments follow the constructor's parameter
            // order, so adding a field needs a lookup, a parameter, an assignment and an argument
            // in matching positions; otherwise views of the same type would silently land in the
            // wrong fields.
            return new ActivityUpgradeAccountBinding((ScrollView) rootView, ConstraintLayout,
                    Economic, POPULAR, POPULAR2, Subscription_0, Subscription_1, Subscription_3,
                    btnSubscribe, cardPersonal, cardUpgrade, imageView12, imageView13, imageView15,
                    imageView16, imageView7, imageViewBack, indicator12month, indicator3month,
                    linearLayout, mainUserIcon, mainUserIcon2, mainUserIcon23, planDetailsCard,
                    planDetailsCard2, planDetailsCard23, planInfo, planInfo2, planInfo23, priceText,
                    priceText2, priceText23, radioGroup, rbPersonal, rbPremium, scrollView, subscription,
                    subscription1, subscription2, textView11, textView12, textView15, textView16,
                    textView17, textView18, textView19, textView20, textView21, textView31, textView4,
                    textView5, textView6, tvDescription, tvPopular, tvPrice, tvTitle, user1, user12,
                    user123, user2, user22, user223, user3, user32, user323);
        }
        // Reached only through a break. getResourceName turns the integer ID into its full name of
        // the form package:id/entry, for example ending in id/card_personal, so the message names
        // the missing view instead of a number.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing instead of returning null means callers of bind and of both inflate methods
        // never receive a partially filled binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Fills the survey row from the JSON object inside the bound CartSurveyInfoValue. show sets both
 * titles and keeps the jump url, and a click on the join button opens that url.
 */
package com.jd.lib.cart.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jd.framework.json.JDJSONObject;
import com.jd.lib.cart.R;
import com.jd.lib.cart.engine.data.CartSurveyInfoValue;
import com.jd.lib.cart.utils.CartJumpUtils;

/**
 * Survey row at the end of the list: the survey's "mainTitle" and "subTitle", and a button that
 * opens its "jumpUrl".
 */
public class CartSurveyInfoHolder extends CartHolder implements View.OnClickListener {

    private TextView mainTitleTv;
    private TextView subTitleTv;
    private TextView joinTv;
    private String jumpUrl;

    public CartSurveyInfoHolder(Context context, View rootView, String managerKey) {
        super(context, rootView, managerKey);
        mainTitleTv = rootView.findViewById(R.id.survey_main_title);
        subTitleTv = rootView.findViewById(R.id.survey_sub_title);
        joinTv = rootView.findViewById(R.id.survey_join);
        joinTv.setOnClickListener(this);
    }

    @Override
    public void show(Object data, int position) {
        super.show(data, position);
        // The bound item must be a CartSurveyInfoValue that carries a survey object.
        JDJSONObject survey = ((CartSurveyInfoValue) data).cartSurveyInfo;
        mainTitleTv.setText(survey.optString("mainTitle"));
        subTitleTv.setText(survey.optString("subTitle"));
        // Overwritten on each bind, so a recycled holder opens the survey it currently shows.
        jumpUrl = survey.optString("jumpUrl");
    }

    @Override
    public void onClick(View view) {
        // Repeat clicks are dropped, so one tap opens the page once.
        if (!isRepeatClick()) {
            CartJumpUtils.jumpToMUrl(mContext, jumpUrl);
        }
    }
}

/*
 * Reuses OperatorFragment's bottom sheet and only changes the header, the closing post and the
 * adapter. The adapter is built from the circles JSON cached in Preferences under Circles, parsed
 * as a HelloWorldResponse.
 */
package com.melvevia.roundpay.Fragments;

import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.melvevia.roundpay.Api.Response.HelloWorldResponse;
import com.melvevia.roundpay.Fragments.Adapter.CircleListAdapter;
import com.melvevia.roundpay.Util.ApplicationConstant;
import com.melvevia.roundpay.Util.Preferences;

/**
 * Bottom sheet of the cached circles. A pick reaches RechargeActivity.CircleClick, whose "setCircle"
 * post closes the sheet.
 */
public class CircleFragment extends OperatorFragment {

    @Override
    String header() {
        return "Select Circle";
    }

    @Override
    String closedBy() {
        return "setCircle";
    }

    @Override
    RecyclerView.Adapter adapter() {
        // The JSON is read every time the sheet's view is created.
        String json = new Preferences(getActivity()).get(ApplicationConstant.INSTANCE.Circles);
        return new CircleListAdapter(new Gson().fromJson(json, HelloWorldResponse.class).getCircle(), getActivity());
    }
}

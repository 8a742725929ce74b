/*
 * Bottom sheet that lists choices and closes when a matching bus post arrives. onCreateView fills
 * the header, list adapter and close button from header(), adapter() and closedBy(), which
 * subclasses such as CircleFragment override. The sheet listens on the default EventBus only
 * between onResume and onPause. Any FragmentActivityMessage whose from matches closedBy()
 * dismisses it.
 */
package com.melvevia.roundpay.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.melvevia.roundpay.Fragments.Adapter.ListScreenAdapter;
import com.melvevia.roundpay.Fragments.dto.OperatorList;
import com.melvevia.roundpay.R;
import com.melvevia.roundpay.Util.ApplicationConstant;
import com.melvevia.roundpay.Util.FragmentActivityMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Bottom sheet of the cached operators of the type its tag names ("prepaid" or "postpaid"). A pick
 * reaches RechargeActivity.ItemClick, whose "setValue" post closes the sheet.
 */
public class OperatorFragment extends BottomSheetDialogFragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_opeartorlist, container, false);
        ((TextView) view.findViewById(R.id.tv_header_name)).setText(header());
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter());
        view.findViewById(R.id.rl_close).setOnClickListener(this);
        return view;
    }

    String header() {
        return "Select Operator";
    }

    /** The post (its from) that closes this sheet. */
    String closedBy() {
        // Compared with the post's from ignoring case.
        return "setValue";
    }

    RecyclerView.Adapter adapter() {
        // Reads the cached operator list straight from the SharedPreferences file named
        // prefNamePref, not through the Preferences wrapper.
        String json = getActivity().getSharedPreferences(ApplicationConstant.INSTANCE.prefNamePref, Context.MODE_PRIVATE)
                .getString(ApplicationConstant.INSTANCE.operatorListPref, null);
        OperatorList operators = new Gson().fromJson(json, OperatorList.class);
        // Any tag other than "postpaid" in any case, null included, gives the prepaid list.
        return new ListScreenAdapter("postpaid".equalsIgnoreCase(getTag()) ? operators.getPostpaidOperator()
                : operators.getPrepaidOperator(), getActivity());
    }

    @Override
    public void onClick(View v) {
        // Only rl_close uses this listener, so every click here closes the sheet.
        dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A closing post sent while the sheet is paused is not received.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    @Subscribe
    public void onFragmentActivityMessage(FragmentActivityMessage event) {
        // Other posts, and posts for the other sheet type, leave the sheet open.
        if (event.getFrom().equalsIgnoreCase(closedBy())) {
            dismiss();
        }
    }
}

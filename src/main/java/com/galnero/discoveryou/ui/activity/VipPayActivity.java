/*
 * Loads the VIP plans into a list and buys the one the user picked. getMeals fills MealAdapter
 * from the server reply. Tapping a child view of a row clears every plan's selected flag, marks
 * that row and stores its bean in the selected field, which pay() later reads to send its id with
 * the token. Single selection is kept by the flags on the beans themselves, so the adapter redraws
 * from them after each tap.
 */
package com.galnero.discoveryou.ui.activity;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galnero.discoveryou.R;
import com.galnero.discoveryou.base.BaseActivity;
import com.galnero.discoveryou.bean.MealBean;
import com.galnero.discoveryou.common.ApiService;
import com.galnero.discoveryou.common.OnRequestDataListener;
import com.galnero.discoveryou.ui.adapter.MealAdapter;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The VIP plans; a tap selects one, pay buys it. RESULT_OK only once paid.
 */
public class VipPayActivity extends BaseActivity {
    private MealAdapter mealAdapter;
    /**
     * Null until a row is tapped; pay() refuses to send while it is null.
     */
    private MealBean.DataBean selected;

    @Override
    protected int getContentResId() {
        return R.layout.activity_vip_pay;
    }

    @Override
    protected void onUIReady() {
        initTitleBar("开通VIP");
        mealAdapter = initList(new MealAdapter(null));
        mealAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Clearing every flag first keeps at most one plan marked: with three plans and
                // position 2 tapped, the flags end as 0, 0, 1.
                for (MealBean.DataBean meal : mealAdapter.getData()) {
                    meal.setSelected(0);
                }
                selected = mealAdapter.getData().get(position);
                selected.setSelected(1);
                // Every row is redrawn because the previously marked row changed as well as the
                // tapped one.
                mealAdapter.notifyDataSetChanged();
            }
        });
        findViewById(R.id.bt_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay();
            }
        });
        getMeals();
    }

    /**
     * Each call builds a new map, so pay() can add meal_id without affecting any other request's
     * parameters.
     */
    private Map<String, String> tokenMap() {
        Map<String, String> map = new HashMap<>();
        map.put("token", getToken());
        return map;
    }

    private void getMeals() {
        // No progress indicator is shown around this request and its Finish does nothing; a
        // failure only toasts and leaves the list unfilled.
        ApiService.POST_SERVICE(this, "https://app-server.example/front/vip/getMeals", tokenMap(), new OnRequestDataListener() {
            @Override
            public void requestSuccess(int code, JSONObject json, String msg) {
                mealAdapter.setNewData(new Gson().fromJson(json.toString(), MealBean.class).getData());
            }

            @Override
            public void requestFailure(int code, String msg) {
                toast(msg);
            }

            @Override
            public void Finish() {
            }
        });
    }

    private void pay() {
        if (selected == null) {
            toast("请选择套餐");
            return;
        }
        showHD();
        Map<String, String> map = tokenMap();
        map.put("meal_id", selected.getId());
        ApiService.POST_SERVICE(this, "https://app-server.example/front/vip/pay", map, new OnRequestDataListener() {
            @Override
            public void requestSuccess(int code, JSONObject json, String msg) {
                // RESULT_OK is set before finish so the caller sees it; on failure the screen
                // stays open with the plan still selected.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void requestFailure(int code, String msg) {
                toast(msg);
            }

            @Override
            public void Finish() {
                dismissHD();
            }
        });
    }
}

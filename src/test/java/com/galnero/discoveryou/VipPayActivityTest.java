/*
 * Checks the VIP payment screen: it lists four plans, refuses to pay with none selected, marks
 * only the tapped plan as selected, and reports the payment as unfinished without closing.
 */
package com.galnero.discoveryou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.galnero.discoveryou.ui.activity.VipPayActivity;
import com.galnero.discoveryou.ui.adapter.MealAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VipPayActivityTest extends AppTest {

    @Test
    public void listsThePlansSelectsOneAndStaysUnpaid() {
        signIn("13800000001", "pw");
        VipPayActivity pay = Robolectric.setupActivity(VipPayActivity.class);
        settle();
        RecyclerView list = pay.findViewById(R.id.mRecyclerView);
        assertEquals(4, list.getAdapter().getItemCount());
        // A plan appears as its name followed by two prices, each on its own line of the joined
        // view text.
        assertTrue(texts(pay).contains("包月\n15.00\n30.00"));
        click(pay.findViewById(R.id.bt_pay));
        assertEquals("请选择套餐", ShadowToast.getTextOfLatestToast());

        // Tapping the second row's background marks it selected and leaves the first unselected.
        click(list.getChildAt(1).findViewById(R.id.layout_bg));
        MealAdapter meals = (MealAdapter) list.getAdapter();
        assertEquals(1, meals.getData().get(1).getSelected());
        assertEquals(0, meals.getData().get(0).getSelected());
        click(pay.findViewById(R.id.bt_pay));
        // Payment does not complete, so the screen shows its retry toast and stays open.
        assertEquals("支付未完成，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertFalse(pay.isFinishing());
    }
}

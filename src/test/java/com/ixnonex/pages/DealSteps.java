package com.ixnonex.pages;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.ixnonex.Backend;
import com.ixnonex.comm.Config;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import server.BandServer;

/** Steps shared by the order and wallet tests: deals put in a status through the backend, and waits on the screen. */
final class DealSteps {
    static final String BUYER = "13800000001", SELLER = "13800000002", SINGER = "13800000003";

    private DealSteps() {
    }

    static String uid(BandServer server, String mobile) {
        return String.valueOf(server.state.user(mobile).id);
    }

    /** As the user of mobile (password 123456), calls url and expects it to succeed; the answer's data.id if any. */
    static String call(String mobile, String url, String... keyValues) throws Exception {
        Backend.signIn(mobile, "123456");
        String answer = Backend.post(url, keyValues);
        assertTrue(answer, answer.contains("\"status\":true"));
        try {
            return new JsonParser().parse(answer).getAsJsonObject().getAsJsonObject("data").get("id").getAsString();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A deal of the buyer with the seller, taken to status "0" (created), "1" (accepted) or "2" (advance paid). */
    static String deal(BandServer server, String buyer, String seller, String money, String date, String status) throws Exception {
        String id = call(buyer, Config.CREATEDEAL, "to_uid", uid(server, seller), "name", "音乐节", "show_time", date,
                "show_end_time", date, "show_address", "工人体育场", "show_money", money, "contact_name", "小李",
                "contact_mobile", "13800000001", "remark", "自带乐器", "show_city", "北京");
        if (!status.equals("0")) {
            call(seller, Config.AFFIRMDEAL, "id", id, "status", "1");
        }
        if (status.equals("2")) {
            call(buyer, Config.BALANCEPAY, "id", id);
        }
        return id;
    }

    static String status(BandServer server, String dealId) {
        return server.state.deals.get(Integer.parseInt(dealId)).status;
    }

    static void untilText(final TextView view, final String text) throws Exception {
        Backend.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(view.getText().toString());
            }
        });
    }

    static void untilShown(final View view) throws Exception {
        Backend.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return view.getVisibility() == View.VISIBLE;
            }
        });
    }

    static void untilToast(final String text) throws Exception {
        Backend.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }
}

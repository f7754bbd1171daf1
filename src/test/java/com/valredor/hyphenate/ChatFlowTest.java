/*
 * Drives the app's chat screens end to end under Robolectric. Each test registers accounts and
 * logs in through the real login screen. It then works the group tab's conversation list, the chat
 * screen, the add-contact search and the new-friends list, or the consulting entries on the home
 * page and in the service hub. Asynchronous work is awaited with waitUntil, which polls a
 * condition while running the main looper. rowView gives lists a size so their rows exist before
 * they are clicked or read.
 */
package com.valredor.hyphenate;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.valredor.hyphenate.chatui.DemoHelper;
import com.valredor.hyphenate.chatui.adapter.ChatAllHistoryAdapter;
import com.valredor.hyphenate.chatui.domain.InviteMessage;
import com.valredor.hyphenate.chatui.ui.AddContactActivity;
import com.valredor.hyphenate.chatui.ui.ChatActivity;
import com.valredor.hyphenate.chatui.ui.NewFriendsMsgActivity;
import com.valredor.mdmember.R;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.today.step.lib.TodayStepService;
import com.valredor.util.Utils;
import com.valredor.yundimember.AppTestBase;
import com.valredor.yundimember.YunDiApplication;
import com.valredor.yundimember.activity.LoginActivity;
import com.valredor.yundimember.activity.MainActivity;
import com.valredor.yundimember.activity.myhealthservice.MyHealthServiceFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The chat module as the app joins it: group tab, chat screen, conversation list, contact requests. */
public class ChatFlowTest extends AppTestBase {

    /** The main screen binds the step counter service; hand it that service's binder as the system would. */
    @Before
    public void bindStepService() {
        // Builds and creates the real service so its onBind result can be registered with the
        // shadow application for that component name.
        Intent intent = new Intent(app(), TodayStepService.class);
        TodayStepService service = Robolectric.buildService(TodayStepService.class, intent).create().get();
        shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), TodayStepService.class), service.onBind(intent));
    }

    /** The app's database helpers are singletons that outlive a test: leave the app logged out. */
    @After
    public void logOut() {
        appLogout();
    }

    @Test
    public void sentMessagesAreListedNewestFirstAndLongPressDeletesThatConversation() throws Exception {
        // Each test registers a fresh account, since register makes a new phone number from the
        // clock.
        String phone = register("Ann");
        SCUserModel me = appLogin(phone);
        // The main screen is opened before messages are sent, so the tab is already showing when
        // the broadcast below arrives.
        MainActivity main = openGroupTab();

        // a chat with another account first, then two messages to the customer-service account
        send(chatWith(me, OTHER), "hello there");
        ChatActivity chat = chatWith(me, "kzy999999");
        send(chat, "first question");
        send(chat, "second question");
        // The chat screen lists only its own conversation, so the earlier message to OTHER is
        // absent: two rows, oldest first.
        ListView messages = (ListView) chat.findViewById(R.id.chat_message_list);
        assertEquals(2, messages.getAdapter().getCount());
        assertEquals("first question", text(messages, 0));
        assertEquals("second question", text(messages, 1));
        chat.finish();

        // what the app sends when messages arrive: the group tab reloads its conversation list
        app().sendBroadcast(new Intent("EaseUserListChangeReceiver").putExtra("fragmenttype", "chatHistoryFragment"));
        idle();
        // Found by adapter type rather than by view id.
        ListView list = historyList(main.getWindow().getDecorView());
        assertNotNull("group tab shows no conversation list", list);
        ListAdapter rows = list.getAdapter();
        assertEquals(1 + 2, rows.getCount()); // header + two conversations
        // Row 0 is the header, so data rows start at 1. The customer-service conversation comes
        // first because its last message was sent after the one to OTHER.
        assertEquals("kzy999999", ((EMConversation) rows.getItem(1)).conversationId());
        assertEquals(OTHER, ((EMConversation) rows.getItem(2)).conversationId());
        // The row shows the conversation's latest message, not its first.
        assertEquals("second question", ((TextView) rowView(list, 1).findViewById(R.id.chat_history_message)).getText().toString());

        // long press on the second conversation row and pick "delete"
        list.showContextMenuForChild(rowView(list, 2));
        idle();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertNotNull(menu);
        ListView menuItems = ((AlertDialog) menu).getListView();
        // Clicks menu entry 0, the delete entry; getView builds the item view that the click is
        // dispatched with.
        menuItems.performItemClick(menuItems.getAdapter().getView(0, null, menuItems), 0, 0);
        idle();

        // Only the pressed row goes, and the chat client's own conversation map loses it too, so
        // the delete is more than a list change.
        assertEquals(1 + 1, list.getAdapter().getCount());
        assertEquals("kzy999999", ((EMConversation) list.getAdapter().getItem(1)).conversationId());
        assertTrue(EMClient.getInstance().chatManager().getAllConversations().containsKey("kzy999999"));
        assertTrue(!EMClient.getInstance().chatManager().getAllConversations().containsKey(OTHER));
    }

    @Test
    public void contactRequestReachesTheOtherAccountsNewFriends() throws Exception {
        // The name gets a clock-derived suffix so the search below matches this run's Bob. For
        // example, a nanoTime ending in 123456789 gives Bob56789.
        String bobName = "Bob" + System.nanoTime() % 100000;
        String phoneA = register("Ann");
        String phoneB = register(bobName);
        // Ann's chat account is kept to compare with the sender of the invite Bob receives.
        String easeA = appLogin(phoneA).getEase_user();
        openGroupTab();

        final AddContactActivity add = Robolectric.buildActivity(AddContactActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.edit_note)).setText(bobName);
        add.findViewById(R.id.search).performClick();
        ListView found = (ListView) waitForRows(add, 1);
        ((CheckBox) rowView(found, found.getHeaderViewsCount()).findViewById(R.id.add_contact_check)).setChecked(true);
        add.findViewById(R.id.add).performClick();
        // The add screen finishing is taken as the sign that the request has gone out.
        waitUntil(new Condition() {
            public boolean met(){ return add.isFinishing(); }
        });

        // the other account logs in on this device
        appLogout();
        final SCUserModel other = appLogin(phoneB);
        openGroupTab();
        // Waits until the invite is stored in the local invite table under Bob's chat account,
        // before the list screen reads it.
        waitUntil(new Condition() {
            public boolean met(){ return !new com.valredor.hyphenate.chatui.db.InviteMessgeDao(app()).getMessagesList(other.getEase_user()).isEmpty(); }
        });

        NewFriendsMsgActivity friends = Robolectric.buildActivity(NewFriendsMsgActivity.class).setup().get();
        ListView invites = (ListView) friends.findViewById(R.id.list);
        // Exactly one invite, from Ann, still awaiting an answer, and the empty-view placeholder
        // is hidden.
        assertEquals(1, invites.getAdapter().getCount());
        InviteMessage invite = (InviteMessage) invites.getAdapter().getItem(0);
        assertEquals(easeA, invite.getFrom());
        assertEquals(InviteMessage.InviteMesageStatus.BEINVITEED, invite.getStatus());
        assertEquals(View.GONE, friends.findViewById(R.id.new_friends_msg_empty_view).getVisibility());
    }

    @Test
    public void consultingOnlineOnTheHomePageOpensTheServiceDeskChat() throws Exception {
        appLogin(register("Ann"));
        // Same extras as openGroupTab uses, but the home page stays selected.
        Intent intent = new Intent(app(), MainActivity.class).putExtra("is_login", true).putExtra("activity_name", "LoginActivity");
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        final View online = main.findViewById(com.valredor.yundimember.R.id.ll_fragment_home_page_consulting_online);
        final Intent[] chat = new Intent[1];
        waitUntil(new Condition() {
            public boolean met() {
                online.performClick(); // answers with a toast until the service desk is known
                // Drains every activity started so far on each poll, keeping any intent aimed at
                // ChatActivity and ignoring the rest.
                for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
                    if (next.getComponent() != null && ChatActivity.class.getName().equals(next.getComponent().getClassName())) {
                        chat[0] = next;
                    }
                }
                return chat[0] != null;
            }
        });
        // The service desk chat opens with the customer-service account as its peer.
        assertEquals("kzy999999", chat[0].getStringExtra("userId"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void consultingOnlineInTheServiceHubLeavesTheTapAtOnceAndThenOpensTheStaffChat() throws Exception {
        // the user's staff member has a chat account; the user already has a chat contact
        String phone = register("Ann");
        SCUserModel me = appLogin(phone);
        // A staff record whose chat account is OTHER, written straight into the backend through
        // its static insert method via reflection. userId and personID share one clock-derived
        // value.
        JsonObject staff = new JsonObject();
        staff.addProperty("userId", "P" + System.nanoTime() % 100000);
        staff.addProperty("personID", staff.get("userId").getAsString());
        staff.addProperty("personName", "Dana Reed");
        staff.addProperty("ease_user", OTHER);
        Method insert = Class.forName("backend.Routes").getDeclaredMethod("insert", String.class, JsonObject.class);
        insert.setAccessible(true);
        insert.invoke(null, "staffaccount", staff);
        // Adds OTHER to the contact set the backend keeps for the user's chat account, so the
        // app's contact list has something to fill with.
        Method contacts = Class.forName("backend.Chat").getDeclaredMethod("contacts", String.class);
        contacts.setAccessible(true);
        ((java.util.Set<String>) contacts.invoke(null, me.getEase_user())).add(OTHER);
        // Links the user to that staff member on the server, then logs out and in so the app picks
        // up the changed profile and contacts.
        me.setServicePersonId(staff.get("userId").getAsString());
        Result modify = new Result();
        SCSDKOpenAPI.getInstance(app()).userInfoModify(me, modify, SCEnum.STYLE_GETDATA.SERVERONLY);
        ok(modify);
        appLogout();
        appLogin(phone);
        waitUntil(new Condition() {
            public boolean met(){ return !YunDiApplication.getInstance().getContactList().isEmpty(); }
        });

        // A plain activity hosts the fragment alone; commitNow attaches it at once so getView
        // works on the next line.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MyHealthServiceFragment hub = MyHealthServiceFragment.newInstance("service", 0);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, hub).commitNow();
        final TextView staffName = (TextView) hub.getView().findViewById(com.valredor.yundimember.R.id.tv_mystaff_name);
        waitUntil(new Condition() {
            public boolean met(){ return "Dana Reed".equals(staffName.getText().toString()); }
        });
        // Empties the queue of started activities so the checks below see only what the tap
        // starts.
        while (shadowOf(host).getNextStartedActivity() != null) { }

        // the chat server has not answered yet when the tap on online counseling returns
        GridView grid = (GridView) hub.getView().findViewById(com.valredor.yundimember.R.id.gv_service);
        // The backend's static LOCK object is held around the tap. No started activity inside the
        // block shows that the tap returns without waiting for the chat server.
        Field lock = Class.forName("backend.BackendServer").getDeclaredField("LOCK");
        lock.setAccessible(true);
        synchronized (lock.get(null)) {
            // Grid position 3 is the fourth service entry, the online counseling one.
            grid.performItemClick(grid.getAdapter().getView(3, null, grid), 3, 3);
            assertNull(shadowOf(host).getNextStartedActivity());
        }
        final Intent[] chat = new Intent[1];
        // After the lock is released, the chat screen opens with the staff member's chat account
        // as its peer.
        waitUntil(new Condition() {
            public boolean met(){ return (chat[0] = shadowOf(host).getNextStartedActivity()) != null; }
        });
        assertEquals(ChatActivity.class.getName(), chat[0].getComponent().getClassName());
        assertEquals(OTHER, chat[0].getStringExtra("userId"));
    }

    @Test
    public void headerTapIsIgnoredAndAChatWithoutProfileKeepsItsOwnNameAndAccount() throws Exception {
        // Bob logs in once so his profile and chat account exist, then logs out so Ann is the one
        // logged in.
        final String bob = appLogin(register("Bob")).getEase_user();
        appLogout();
        SCUserModel me = appLogin(register("Ann"));
        final MainActivity main = openGroupTab();
        send(chatWith(me, bob), "hi Bob");
        send(chatWith(me, OTHER), "hello");
        app().sendBroadcast(new Intent("EaseUserListChangeReceiver").putExtra("fragmenttype", "chatHistoryFragment"));
        idle();
        final ListView list = historyList(main.getWindow().getDecorView());
        // Drains earlier starts so the header check sees only its own click.
        while (shadowOf(main).getNextStartedActivity() != null) { }
        list.performItemClick(rowView(list, 0), 0, 0); // the header row
        // A header tap starts nothing.
        assertNull(shadowOf(main).getNextStartedActivity());

        // Bob's chat carries his account once the profiles have arrived; OTHER has no profile
        final int bobRow = bob.equals(((EMConversation) list.getAdapter().getItem(1)).conversationId()) ? 1 : 2;
        // Clicks again on each poll, because profiles load asynchronously; an intent without the
        // account extra means Bob's profile had not arrived yet.
        waitUntil(new Condition() {
            public boolean met() {
                list.performItemClick(rowView(list, bobRow), bobRow, 0);
                Intent chat = shadowOf(main).getNextStartedActivity();
                return chat != null && chat.getStringExtra("account") != null;
            }
        });
        // Without a profile, the chat keeps the conversation id as both userId and username.
        list.performItemClick(rowView(list, 3 - bobRow), 3 - bobRow, 0);
        Intent other = shadowOf(main).getNextStartedActivity();
        assertEquals(OTHER, other.getStringExtra("userId"));
        assertEquals(OTHER, other.getStringExtra("username"));
        assertNull(other.getStringExtra("account"));
    }

    @Test
    public void aNewSearchWithAnEmptyWordClearsTheShownUsers() throws Exception {
        // The suffix keeps this run's Bob apart from Bobs registered by other tests.
        String bobName = "Bob" + System.nanoTime() % 100000;
        register(bobName);
        appLogin(register("Ann"));
        openGroupTab();
        final AddContactActivity add = Robolectric.buildActivity(AddContactActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.edit_note)).setText(bobName);
        add.findViewById(R.id.search).performClick();
        final ListView found = waitForRows(add, 1);
        rowView(found, 0); // shows the found user
        ((EditText) add.findViewById(R.id.edit_note)).setText("");
        add.findViewById(R.id.search).performClick();
        // Waits until the adapter holds only header and footer views, then lays the list out again
        // so the child count reflects that.
        waitUntil(new Condition() {
            public boolean met(){ return found.getAdapter().getCount() == found.getHeaderViewsCount() + found.getFooterViewsCount(); }
        });
        rowView(found, 0);
        assertEquals(found.getHeaderViewsCount() + found.getFooterViewsCount(), found.getChildCount());
    }

    // ------------------------------------------------------------------ helpers

    static final String PASSWORD = "123456";
    /** A chat account that is not the customer-service one. */
    static final String OTHER = "u-colleague";

    /**
     * A check polled by waitUntil; it may also act, as the consulting tests click inside it.
     */
    interface Condition {
        boolean met();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Runs the tasks queued on the main looper now, so UI posts made by background callbacks take
     * effect.
     */
    private static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Polls for up to 20 seconds. Each miss asserts that time remains, runs the main looper and
     * sleeps 50 ms so background threads can progress. One last idle runs the posts triggered by
     * the satisfied condition.
     */
    private static void waitUntil(Condition c) {
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(20);
        while (!c.met()) {
            assertTrue("timed out", System.nanoTime() < end);
            idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        idle();
    }

    /** Registers a new account through the app's calls (code request, then register); returns its phone. */
    private String register(String name) throws InterruptedException {
        // 139 plus eight digits of the microsecond clock: microseconds 1234567890123 give
        // 13967890123. The %08d padding keeps the number at 11 digits.
        String phone = "139" + String.format("%08d", (System.nanoTime() / 1000) % 100000000L);
        registerAccount(phone, PASSWORD, name);
        return phone;
    }

    /** Logs in on the login screen; its success path also logs in the chat account. */
    private SCUserModel appLogin(final String phone) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(com.valredor.yundimember.R.id.clearet_login_phone)).setText(phone);
        ((EditText) login.findViewById(com.valredor.yundimember.R.id.clearet_login_password)).setText(PASSWORD);
        login.findViewById(com.valredor.yundimember.R.id.btn_login_submit).performClick();
        // Login counts as finished only when the stored user has this phone and the chat client is
        // signed in as that user's chat account.
        waitUntil(new Condition() {
            public boolean met(){
                SCUserModel user = Utils.getUserInfo(app());
                return user != null && phone.equals(user.getPhone()) && user.getEase_user() != null
                        && user.getEase_user().equals(EMClient.getInstance().getCurrentUser());
            }
        });
        // Closes the login screen so it does not stay among the running activities.
        login.finish();
        return Utils.getUserInfo(app());
    }

    /** The app's log out (account, then chat). */
    private void appLogout() {
        YunDiApplication.getInstance().AllLogout(app());
        // Waits for both parts to clear: the chat helper logged out and no stored user.
        waitUntil(new Condition() {
            public boolean met(){ return !DemoHelper.getInstance().isLoggedIn() && Utils.getUserInfo(app()) == null; }
        });
    }

    /** Starts the main screen as the login screen does, selects the group tab and there the conversation history. */
    private MainActivity openGroupTab() {
        Intent intent = new Intent(app(), MainActivity.class).putExtra("is_login", true).putExtra("activity_name", "LoginActivity");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Each click is followed by idle, so the tab is shown before the history button inside it
        // is looked up.
        main.findViewById(com.valredor.yundimember.R.id.home_page_rbtn_main_group_tab).performClick();
        idle();
        main.findViewById(com.valredor.yundimember.R.id.top_conversation_history_radiobtn).performClick();
        idle();
        return main;
    }

    /** The conversation list of the group tab. */
    private static ListView historyList(View view) {
        // Searches the view tree depth-first for a list whose header wrapper holds the chat
        // history adapter; returns null when no such list is attached.
        if (view instanceof ListView && ((ListView) view).getAdapter() instanceof HeaderViewListAdapter
                && ((HeaderViewListAdapter) ((ListView) view).getAdapter()).getWrappedAdapter() instanceof ChatAllHistoryAdapter) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = historyList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Opens the chat screen with the extras its callers put. */
    private ChatActivity chatWith(SCUserModel me, String easeId) {
        // userId and username both get the peer's chat account. fromId and usernick come from the
        // logged-in user, with a null name passed through Utils.convertNull.
        Intent intent = new Intent(app(), ChatActivity.class)
                .putExtra("userId", easeId)
                .putExtra("username", easeId)
                .putExtra("fromId", me.getEase_user())
                .putExtra("usernick", Utils.convertNull(me.getName()))
                .putExtra("useravatar", "");
        return Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
    }

    private static void send(ChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.chat_edit_message)).setText(text);
        chat.findViewById(R.id.chat_btn_send).performClick();
        // Advances the main looper clock by one second, running tasks that sending posts with a
        // delay.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    }

    private static String text(ListView list, int position) {
        // Builds a fresh row from the adapter instead of reading the laid-out children.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.chat_message_content)).getText().toString();
    }

    private static View rowView(ListView list, int position) {
        // Measures and lays out the list at 480 by 2000 pixels so its rows become child views. The
        // child index is the position minus the first visible position, and a row outside that
        // area gives null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private ListView waitForRows(final AddContactActivity add, final int count) {
        waitUntil(new Condition() {
            public boolean met(){
                // Counts only the data rows of the pull-to-refresh list, by subtracting header and
                // footer views from the adapter count.
                ListView lv = ((com.handmark.pulltorefresh.library.PullToRefreshListView) add.findViewById(R.id.list)).getRefreshableView();
                return lv.getAdapter() != null && lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() >= count;
            }
        });
        return ((com.handmark.pulltorefresh.library.PullToRefreshListView) add.findViewById(R.id.list)).getRefreshableView();
    }
}

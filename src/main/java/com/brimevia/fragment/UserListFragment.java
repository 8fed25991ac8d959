/*
 * Shows one of five paged user lists in a RecyclerView, picked by the intent extras: with no
 * extras, or list_type 0, it shows the default list, seeded from the cached
 * Constants.userTabListBean; list_type 1 to 4 pick the other four lists, each fetched by its own
 * Api call. Search, the right-hand filter drawer, pull-to-refresh and load-more all lead to the
 * matching get...List method. That method stores its arguments in query and requests page p. On
 * page 1 a response replaces the list and rebuilds the adapter and filter spinners; on later pages
 * it appends and notifies, then advances p. One shared date picker fills whichever drawer date
 * field was tapped last, tracked by timeIndex.
 */
package com.brimevia.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.TimePickerView;
import com.canyinghao.canrefresh.CanRefreshLayout;
import com.canyinghao.canrefresh.storehouse.StoreHouseRefreshView;
import com.brimevia.R;
import com.brimevia.activity.FragmentHostingActivity;
import com.brimevia.adapter.UserAdapter;
import com.brimevia.app.Constants;
import com.brimevia.bean.NewUserListBean;
import com.brimevia.bean.PayListBean;
import com.brimevia.bean.PendingPayListBean;
import com.brimevia.bean.RefundBean;
import com.brimevia.bean.UserTabListBean;
import com.brimevia.http.Api;
import com.brimevia.http.GsonResponseHandler;
import com.brimevia.view.MyAppTitle;
import com.brimevia.view.SearchEditText;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_user_list)
public class UserListFragment extends BaseFragment implements CanRefreshLayout.OnRefreshListener, CanRefreshLayout.OnLoadMoreListener {
    /**
     * Header and footer animations of the refresh layout; the footer is made invisible once
     * onLoadMore finds no further pages and visible again on the next real load.
     */
    @ViewById
    StoreHouseRefreshView can_refresh_header;
    @ViewById
    StoreHouseRefreshView can_refresh_footer;
    /**
     * The list itself; each successful page-1 response gives it a new layout manager and a new
     * UserAdapter, while later pages only notify the existing adapter.
     */
    @ViewById
    RecyclerView can_content_view;
    @ViewById
    MyAppTitle myAppTitle;
    /**
     * Holds the filter panels; it is opened from the right by the filter view or by the title's
     * right button on typed lists, and closed by each confirm button.
     */
    @ViewById
    DrawerLayout drawerLayout;
    @ViewById
    CanRefreshLayout refresh;
    @ViewById(R.id.filter)
    TextView filter;
    /**
     * Covers the list during a first load started by initView, the search box or filter
     * confirmation; every success callback hides it again.
     */
    @ViewById
    RelativeLayout progressbar;
    /**
     * The five drawer panels below are filter forms. initView shows userTab for the default list,
     * and initData shows only the one panel matching list_type 1 to 4.
     */
    @ViewById
    RelativeLayout newUser;
    @ViewById
    RelativeLayout pendingPayment;
    @ViewById
    RelativeLayout userTab;
    @ViewById
    RelativeLayout userRefund;
    @ViewById
    RelativeLayout userPayment;
    /**
     * Shown when page 1 comes back empty; tapping it calls no_data(), which reloads without search
     * text or filters.
     */
    @ViewById
    RelativeLayout no_data;

    /**
     * Hidden in initData for list types 1 to 4, so the filter view is reachable only on the
     * default list.
     */
    @ViewById
    LinearLayout filter_layout;

    /**
     * filter_newUser
     */

    @ViewById
    EditText nameNewUser;
    @ViewById
    EditText phoneNewUser;
    /**
     * Date bounds are TextViews filled by the shared picker through timeIndex, not typed; their
     * text is sent to the Api exactly as shown.
     */
    @ViewById
    TextView releaseTimeStartNewUser;
    @ViewById
    TextView releaseTimeEndNewUser;
    @ViewById
    TextView resetNewUser;
    @ViewById
    TextView confirmNewUser;
    /**
     * The three spinners of this panel get their entries from the condition block of the first
     * new-user page, in setSpinnerNewUser.
     */
    @ViewById
    Spinner userStatus;
    @ViewById
    Spinner from;
    @ViewById
    Spinner areaList;

    /**
     * filter_pay
     */

    @ViewById
    EditText namePay;
    @ViewById
    EditText phonePay;
    @ViewById
    TextView firstTimePayStart;
    @ViewById
    TextView firstTimePayEnd;
    @ViewById
    TextView resetPay;
    @ViewById
    TextView confirmPay;
    @ViewById
    Spinner userStatusPay;
    @ViewById
    Spinner payStatusPay;
    @ViewById
    Spinner payMethodPay;
    @ViewById
    Spinner areaListPay;

    /**
     * Pay panel date fields 5 and 6 of the picker; together with fields 3 and 4 they give two date
     * ranges for the pay query.
     */
    @ViewById
    TextView lastTimePayStart;
    @ViewById
    TextView lastTimePayEnd;

    /**
     * filter_pending
     */
    @ViewById
    EditText namePending;
    @ViewById
    EditText phonePending;
    @ViewById
    TextView firstPayFromPending;
    @ViewById
    TextView firstPayToPending;
    @ViewById
    TextView lastPayFromPending;
    @ViewById
    TextView lastPayToPending;
    @ViewById
    TextView nextPayFromPending;
    @ViewById
    TextView nextPayToPending;
    @ViewById
    TextView resetPending;
    @ViewById
    TextView confirmPending;
    /**
     * Money bounds are typed as free text and passed to the Api as strings with no parsing or
     * range check here.
     */
    @ViewById
    EditText finalMoneyFromPending;
    @ViewById
    EditText finalMoneyToPending;
    @ViewById
    Spinner learnSchedulePending;
    @ViewById
    Spinner fromPending;
    @ViewById
    Spinner areaListPending;


    /**
     * filter_Refund
     */
    @ViewById
    EditText nameRefund;
    @ViewById
    EditText phoneRefund;
    /**
     * No picker case and no click handler writes to these two money fields in this class;
     * resetRefund clears them and confirmRefund sends their text.
     */
    @ViewById
    TextView refundMoneyFromRefund;
    @ViewById
    TextView refundMoneyToRefund;
    @ViewById
    TextView refundTimeFromRefund;
    @ViewById
    TextView refundTimeToRefund;
    @ViewById
    TextView signupFromRefund;
    @ViewById
    TextView signupToRefund;
    @ViewById
    Spinner refundStatusRefund;
    @ViewById
    Spinner fromRefund;
    @ViewById
    Spinner areaRefund;
    @ViewById
    TextView resetRefund;
    @ViewById
    TextView confirmRefund;

    /**
     * filter_tab_user
     */
    @ViewById
    EditText nameTab;
    @ViewById
    EditText phoneTab;
    @ViewById
    TextView firstContactFromTab;
    @ViewById
    TextView firstContactToTab;
    @ViewById
    TextView lastContactFromTab;
    @ViewById
    TextView lastContactToTab;
    @ViewById
    TextView nextContactFromTab;
    @ViewById
    TextView nextContactToTab;
    @ViewById
    TextView unbindFromTab;
    @ViewById
    TextView unbindToTab;
    @ViewById
    TextView signupFromTab;
    @ViewById
    TextView signupToTab;
    @ViewById
    TextView resetTab;
    @ViewById
    TextView confirmTab;
    /**
     * userStatusTab and userTabFilterStatus below both write userStatusTabStr, so confirmTab sends
     * whichever of the two was changed last.
     */
    @ViewById
    Spinner userStatusTab;
    @ViewById
    Spinner learnScheduleTab;
    @ViewById
    Spinner userTabFilterStatus;
    @ViewById
    Spinner userTabFilterArea;


    /**
     * A search-key press on the soft keyboard reloads the current list from page 1 with this text
     * in the name slot; onPause clears it.
     */
    @ViewById
    SearchEditText searchBar;
    /**
     * Rebuilt on every successful page 1, bound to exactly one of the five data lists, and
     * notified in place for every later page.
     */
    private UserAdapter userAdapter;
    /**
     * Extras of the hosting activity's intent, read once in initView; null selects the default
     * list, otherwise list_type and list_title pick the list and its title.
     */
    private Bundle bundle;
    /**
     * Rebuilt by each setSpinner method for its own area spinner; the spinner's adapter keeps the
     * list it was given, and the listener maps positions through the response's area list, not
     * through this field.
     */
    private List<String> areaNameList;
    /**
     * Current spinner choices of the new-user panel. Each holds "" while the spinner rests on its
     * label entry at position 0, and "" tells the Api not to filter on that field.
     */
    private String userStatusStr = "";
    private String fromStr = "";
    private String areaListStr = "";

    /**
     * Pay panel choices, read only by confirmPay; the area field holds an area code, not the
     * displayed name.
     */
    private String areaPayStr = "";
    private String payMethodPayStr = "";
    private String payStatusPayStr = "";
    private String userStatusPayStr = "";

    /**
     * Pending panel choices, read only by confirmPending.
     */
    private String learnSchedulePendingStr = "";
    private String areaListPendingStr = "";
    private String fromPendingStr = "";

    /**
     * Default-list panel choices, read by confirmTab; fromTabStr is passed there but nothing in
     * this class assigns it after this initial value.
     */
    private String areaTabStr = "";
    private String userStatusTabStr = "";
    private String learnScheduleTabStr = "";
    private String fromTabStr = "";

    /**
     * Refund panel choices, read only by confirmRefund.
     */
    private String refundAreaStr = "";
    private String refundStatusStr = "";
    private String refundFromStr = "";

    /**
     * Starts from the cached default list in initView and changes only when a response carries a
     * non-null hasMore string, parsed with Integer.valueOf; any value other than 0 lets onLoadMore
     * request page p.
     */
    private int hasMore = 0;// 判断是否还有下一页
    /**
     * Page number of the next request, not the last page received. For example, a search sets it
     * to 1, a non-empty reply moves it to 2, and the next load-more requests page 2 and moves it
     * to 3.
     */
    private int p = 1;//分页数
    /**
     * Which date field the next picker result goes to, from 1 to 26. At 0, before any date field
     * is tapped, onTimeSelect writes nothing.
     */
    private int timeIndex = 0;

    /**
     * Set to null before each page-1 request, then set to the response's own list object. Later
     * pages are appended to that same object, which the adapter also holds, so
     * notifyDataSetChanged is enough to show them.
     */
    private List<NewUserListBean.DataBean.ListBean> newUserDataList = new ArrayList<>();

    /**
     * Unlike the other four lists, this one is always a fresh ArrayList copy, so appended pages
     * never change the list inside Constants.userTabListBean.
     */
    private List<UserTabListBean.DataBean.ListBean> userTabDataList = new ArrayList<>();

    private List<PayListBean.DataBean.ListBean> payDataList = new ArrayList<>();

    private List<PendingPayListBean.DataBean.ListBean> pendingPayDataList = new ArrayList<>();

    private List<RefundBean.DataBean.ListBean> refundDataList = new ArrayList<>();

    /** Asks for the list on screen again, with the search text and filters it was asked with. */
    private interface ListQuery {
        /**
         * isRefresh true replaces the list even when a list is already held, and it ends the
         * pull-to-refresh animation once page 1 arrives.
         */
        void load(boolean isRefresh);
    }

    /**
     * Before any request has been made, a refresh or load-more goes through initData with no
     * search text. For the default list that reaches getTabUserList, which then replaces this
     * query with its own lambda.
     */
    private ListQuery query = isRefresh -> initData(isRefresh, "", true);


    /**
     * Runs after the views are bound. It chooses between showing the cached default list at once
     * and fetching a typed list, wires search and the refresh layout, and creates the date picker
     * that the date-field clicks depend on.
     */
    @AfterViews
    public void initView() {

        bundle = getActivity().getIntent().getExtras();
        p = 1;
        // Constants.userTabListBean must already be set when this screen opens, whichever list it
        // shows, because the initial hasMore is always read from it.
        hasMore = Integer.valueOf(Constants.userTabListBean.getData().getHasMore());

        // Without extras, page 1 comes straight from the cache with no request, and the next
        // load-more starts at page 2.
        if (bundle == null) {
            setTabListData();
            userTab.setVisibility(View.VISIBLE);

            setMyAppTitle(getResources().getString(R.string.home_new_user), getString(R.string.user_add_new), false);
        } else {
            // With extras, the chosen list is fetched from page 1. isRefreshOrLoad false makes
            // initData show the progress bar, set the title and hide filter_layout.
            initData(false, "", false);
        }

        searchBar.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is consumed; returning false for other actions leaves
                // them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Hides the soft keyboard before searching so the results aren't covered.
                    InputMethodManager imm = (InputMethodManager) searchBar.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    //隐藏软键盘
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    // The search starts a new result set. Resetting p makes the get...List call
                    // null its list, so the reply replaces the rows instead of being appended.
                    p = 1;
                    // Search text always goes into the name slot with an empty phone. Because
                    // initData passes "" for every other filter, a search drops any filters
                    // confirmed earlier in the drawer.
                    initData(false, searchBar.getText().toString(), false);
                    return true;
                }
                return false;
            }
        });
        can_refresh_header.initWithString("www.drivingschool.example");
        can_refresh_footer.initWithString("www.drivingschool.example");
        // The fragment handles both gestures itself. Pull-to-refresh reruns query from page 1, and
        // load-more reruns it at the current p.
        refresh.setOnLoadMoreListener(this);
        refresh.setOnRefreshListener(this);
        refresh.setStyle(3, 3);
        // All four callbacks are empty, so opening or closing the drawer changes nothing by
        // itself. Filters take effect only through the confirm buttons or the two default-list
        // spinners that reload on selection.
        drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {

            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
        // Must run before any date field can be clicked, since every date click handler calls
        // pvTime.show().
        setSelectTime();
    }

    /**
     * 设置data
     */
    private void setTabListData() {
        // Shows the cached default list without a network round trip; initView calls it only when
        // there are no extras.
        progressbar.setVisibility(View.GONE);
        can_content_view.setVisibility(View.VISIBLE);
        // no_data is hidden only for a non-empty cache; with an empty cache it keeps its layout
        // visibility.
        if (Constants.userTabListBean.getData().getList().size() > 0) {
            no_data.setVisibility(View.GONE);
        }
        // A copy, so that later pages are not appended to the cached page 1.
        userTabDataList = new ArrayList<>(Constants.userTabListBean.getData().getList());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        can_content_view.setLayoutManager(linearLayoutManager);
        can_content_view.setHasFixedSize(true);
        // Type "5" goes with the fifth list slot; the other four slots are null, the same pairing
        // getTabUserList uses.
        userAdapter = new UserAdapter(getActivity(), null, null, null, null, userTabDataList, "5");
        can_content_view.setAdapter(userAdapter);
        // The filter spinners are filled from the cached response's condition block, so the drawer
        // can be used before any request.
        setSpinnerTabUser(Constants.userTabListBean);
        // Page 1 is already shown from the cache, so the next load-more requests page 2 through
        // the initial query.
        p = 2;
    }

    @Override
    public void onRefresh() {
        // Resets paging so the replayed query fetches page 1 and its success rebuilds the adapter
        // and spinners.
        p = 1;
        // Replays the last list request with its stored filters; true makes the success callback
        // replace the list and end the refresh animation.
        query.load(true);

    }

    @Override
    public void onLoadMore() {
        // With no further pages the request is skipped; the load-more animation still has to be
        // ended here, or it would keep spinning.
        if (hasMore == 0) {
            Toast.makeText(getContext(), "没有更多数据了", Toast.LENGTH_SHORT).show();
            refresh.loadMoreComplete();
            can_refresh_footer.setVisibility(View.INVISIBLE);
            return;
        }
        // Requests page p with the same filters as the last request; success appends the rows,
        // notifies the adapter and advances p.
        query.load(false);
        can_refresh_footer.setVisibility(View.VISIBLE);
    }


    @Click
    void no_data() {
        // Like a refresh, but it goes through initData with empty search text and isRefreshOrLoad
        // true. That reloads the current list type without filters and without showing the
        // progress bar.
        p = 1;
        initData(true, "", true);
    }

    /**
     * Common entry for the first load, search, the no-data tap and the initial query.
     * isRefreshOrLoad false is the full first-load path, which shows the progress bar, resets the
     * layout manager, sets the title and shows the list type's panel; true skips that view setup.
     */
    private void initData(boolean isRefresh, String searchText, boolean isRefreshOrLoad) {
        if (!isRefreshOrLoad) {
            // Hides the list behind the progress bar until the success callback shows it again.
            progressbar.setVisibility(View.VISIBLE);
            can_content_view.setVisibility(View.GONE);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            can_content_view.setLayoutManager(linearLayoutManager);
            can_content_view.setHasFixedSize(true);
        }
        // Both no extras and list_type 0 mean the default list; it returns early because the title
        // and panel setup below belong only to typed lists.
        if (bundle == null || bundle.getInt("list_type") == 0) {
            getTabUserList(isRefresh, "", searchText, "", "", "", "", "", "", "", "", "", "", "", "", "", "");
            return;
        }


        // Typed lists get the extras' title, a back arrow and a filter button in the title bar,
        // and lose filter_layout.
        if (!isRefreshOrLoad) {
            setMyAppTitle(bundle.getString("list_title"), getString(R.string.user_filter), true);
            filter_layout.setVisibility(View.GONE);
        }
        // Any list_type outside 1 to 4 makes no request, so the progress bar started above stays
        // visible.
        switch (bundle.getInt("list_type")) {
            case 1:
                newUser.setVisibility(View.VISIBLE);
                // Every filter except the name slot is "" here. Filters from the drawer are
                // applied only through confirmNewUser, which passes the drawer values.
                getNewUserList(isRefresh, "", searchText, "", "", "", "", "");

                break;
            case 2:
                userPayment.setVisibility(View.VISIBLE);
                getPayList(isRefresh, "", searchText, "", "", "", "", "", "", "", "");

                break;
            case 3:
                pendingPayment.setVisibility(View.VISIBLE);
                getPendingPayList(isRefresh, "", searchText, "", "", "", "", "", "", "", "", "", "", "");
                break;
            case 4:
                userRefund.setVisibility(View.VISIBLE);
                getRefundList(isRefresh, "", searchText, "", "", "", "", "", "", "", "", "");

                break;
            default:
                break;
        }
    }

    /**
     * Fetches page p of the new-user list and records its arguments in query, so later refreshes
     * and load-mores repeat the same filters. The three date arguments come from releaseTime
     * fields 1 and 2 when called from confirmNewUser.
     */
    private void getNewUserList(boolean isRefresh, String phone, String name, String area, String userStatus, String from, String unbindFrom, String unbindTo) {
        // Replaces the stored query; only isRefresh changes when it is replayed, and every filter
        // stays as captured here.
        query = isRefreshed -> getNewUserList(isRefreshed, phone, name, area, userStatus, from, unbindFrom, unbindTo);
        // Dropping the list on page 1 makes the success branch take the response's list as the new
        // data. This happens even when isRefresh is false, as with search and confirm.
        if (p == 1) {
            newUserDataList = null;
        }
        // Sets the same animation text and listeners as initView before each new-user request.
        can_refresh_header.initWithString("www.drivingschool.example");
        can_refresh_footer.initWithString("www.drivingschool.example");
        refresh.setOnLoadMoreListener(this);
        refresh.setOnRefreshListener(this);
        Api.getNewUserList(p, phone, name, area, userStatus, from, unbindFrom, unbindTo, new GsonResponseHandler<NewUserListBean>(NewUserListBean.class) {

            @Override
            public void succeed(NewUserListBean newUserListBean) {
                // A null hasMore leaves the previous value in place, so load-more keeps the last
                // known answer.
                if (newUserListBean.getData().getHasMore() != null) {
                    hasMore = Integer.valueOf(newUserListBean.getData().getHasMore());
                }
                progressbar.setVisibility(View.GONE);
                can_content_view.setVisibility(View.VISIBLE);
                // Only a non-empty page changes the data. A null or empty list goes to the
                // branches below, and p does not advance.
                if (newUserListBean.getData().getList() != null && newUserListBean.getData().getList().size() > 0) {
                    // Appends only when a list is already held and this is not a refresh. After a
                    // page-1 reset the list is null, so it is replaced.
                    if (newUserDataList != null && !isRefresh) {
                        newUserDataList.addAll(newUserListBean.getData().getList());
                    } else {
                        newUserDataList = newUserListBean.getData().getList();
                    }
                    no_data.setVisibility(View.GONE);
                    // If the list view is gone by the time the reply arrives, it stops here: the
                    // data list is already updated, but no adapter is touched and p stays
                    // unchanged.
                    if (can_content_view == null) {
                        return;
                    }
                    // Page 1 gets a new adapter bound to the fresh list, and the filter spinners
                    // are rebuilt from this response's conditions. Later pages reuse the adapter
                    // that holds the same list object.
                    if (p == 1) {
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                        can_content_view.setLayoutManager(linearLayoutManager);
                        can_content_view.setHasFixedSize(true);
                        // Type "1" goes with the first list slot, the new-user list; the other
                        // slots are null.
                        userAdapter = new UserAdapter(getActivity(), newUserDataList, null, null, null, null, "1");
                        can_content_view.setAdapter(userAdapter);
                        setSpinnerNewUser(newUserListBean);
                        if (isRefresh) {
                            refresh.refreshComplete();
                        }
                    } else {
                        userAdapter.notifyDataSetChanged();
                        refresh.loadMoreComplete();
                    }
                    // Advances only after rows were received. For example, p 3 becomes 4, so the
                    // next load-more asks for page 4.
                    p++;
                } else if (p == 1) {
                    no_data.setVisibility(View.VISIBLE);
                    if (isRefresh) {
                        refresh.refreshComplete();
                    }
                } else {
                    refresh.loadMoreComplete();
                }
            }

        });
    }

    /**
     * Fetches page p of the pay list with payment method, status and two date ranges. It follows
     * the same replace-or-append, adapter and paging rules as getNewUserList, but it doesn't reset
     * the refresh header or listeners.
     */
    private void getPayList(boolean isRefresh, String phone, String name, String area, String payMethod, String payStatus, String userStatus, String firstPayFrom, String firstPayTo, String lastPayFrom, String lastPayTo) {
        query = isRefreshed -> getPayList(isRefreshed, phone, name, area, payMethod, payStatus, userStatus, firstPayFrom, firstPayTo, lastPayFrom, lastPayTo);
        if (p == 1) {
            // Nulling on page 1 makes the success callback take the response's list instead of
            // appending to stale rows.
            payDataList = null;
        }
        Api.getPayList(p, phone, name, area, payMethod, payStatus, userStatus, firstPayFrom, firstPayTo, lastPayFrom, lastPayTo, new GsonResponseHandler<PayListBean>(PayListBean.class) {

            @Override
            public void succeed(PayListBean payListBean) {
                if (payListBean.getData().getHasMore() != null) {
                    hasMore = Integer.valueOf(payListBean.getData().getHasMore());
                }
                progressbar.setVisibility(View.GONE);
                can_content_view.setVisibility(View.VISIBLE);
                // Empty later pages leave p unchanged, and an empty page 1 shows no_data without
                // replacing the adapter.
                if (payListBean.getData().getList() != null && payListBean.getData().getList().size() > 0) {
                    if (payDataList != null && !isRefresh) {
                        payDataList.addAll(payListBean.getData().getList());
                    } else {
                        payDataList = payListBean.getData().getList();
                    }
                    no_data.setVisibility(View.GONE);
                    if (can_content_view == null) {
                        return;
                    }
                    if (p == 1) {
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                        can_content_view.setLayoutManager(linearLayoutManager);
                        can_content_view.setHasFixedSize(true);
                        // Type "2" goes with the second list slot, the pay list.
                        userAdapter = new UserAdapter(getActivity(), null, payDataList, null, null, null, "2");
                        can_content_view.setAdapter(userAdapter);
                        setSpinnerPay(payListBean);
                        if (isRefresh) {
                            refresh.refreshComplete();
                        }
                    } else {
                        userAdapter.notifyDataSetChanged();
                        refresh.loadMoreComplete();
                    }
                    p++;

                } else if (p == 1) {
                    no_data.setVisibility(View.VISIBLE);
                    if (isRefresh) {
                        refresh.refreshComplete();
                    }
                } else {
                    refresh.loadMoreComplete();
                }
            }
        });
    }

    /**
     * Fetches page p of the pending-payment list. Besides the three date ranges it sends the
     * learning schedule and a money range taken as raw text.
     */
    private void getPendingPayList(boolean isRefresh, String phone, String name, String area, String from, String firstPayFrom, String firstPayTo, String lastPayFrom, String lastPayTo, String learnSchedule, String finalMoneyFrom, String finalMoneyTo, String nextPayFrom, String nextPayTo) {
        query = isRefreshed -> getPendingPayList(isRefreshed, phone, name, area, from, firstPayFrom, firstPayTo, lastPayFrom, lastPayTo, learnSchedule, finalMoneyFrom, finalMoneyTo, nextPayFrom, nextPayTo);
        if (p == 1) {
            pendingPayDataList = null;
        }
        Api.getPendingPayList(p, phone, name, area, from, firstPayFrom, firstPayTo, lastPayFrom, lastPayTo, learnSchedule, finalMoneyFrom, finalMoneyTo, nextPayFrom, nextPayTo, new GsonResponseHandler<PendingPayListBean>(PendingPayListBean.class) {

            @Override
            public void succeed(PendingPayListBean pendingPayListBean) {
                // Unlike the other lists, hasMore is updated only when the page's list is also
                // non-null, so a reply without a list keeps the previous hasMore.
                if (pendingPayListBean.getData().getList() != null && pendingPayListBean.getData().getHasMore() != null) {
                    hasMore = Integer.valueOf(pendingPayListBean.getData().getHasMore());
                }
                progressbar.setVisibility(View.GONE);
                can_content_view.setVisibility(View.VISIBLE);
                if (pendingPayListBean.getData().getList() != null && pendingPayListBean.getData().getList().size() > 0) {
                    if (pendingPayDataList != null && !isRefresh) {
                        pendingPayDataList.addAll(pendingPayListBean.getData().getList());
                    } else {
                        pendingPayDataList = pendingPayListBean.getData().getList();
                    }

                    no_data.setVisibility(View.GONE);
                    if (can_content_view == null) {
                        return;
                    }
                    if (p == 1) {
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                        can_content_view.setLayoutManager(linearLayoutManager);
                        can_content_view.setHasFixedSize(true);
                        // Type "3" goes with the third list slot, the pending list.
                        userAdapter = new UserAdapter(getActivity(), null, null, pendingPayDataList, null, null, "3");
                        can_content_view.setAdapter(userAdapter);
                        setSpinnerPendingPay(pendingPayListBean);
                        if (isRefresh) {
                            refresh.refreshComplete();
                        }
                    } else {
                        userAdapter.notifyDataSetChanged();
                        refresh.loadMoreComplete();
                    }
                    // Advances only after a non-empty page, as in the other list methods.
                    p++;

                } else if (p == 1) {
                    no_data.setVisibility(View.VISIBLE);
                    if (isRefresh) {
                        refresh.refreshComplete();
                    }
                } else {
                    refresh.loadMoreComplete();
                }
            }
        });
    }

    /**
     * Fetches page p of the refund list with refund status, source, a money range and two date
     * ranges. Its replace, append and paging rules match getNewUserList.
     */
    private void getRefundList(boolean isRefresh, String phone, String name, String area, String refundStatus, String from, String refundMoneyFrom, String refundMoneyTo, String refundTimeFrom, String refundTimeTo, String signupFrom, String signupTo) {
        query = isRefreshed -> getRefundList(isRefreshed, phone, name, area, refundStatus, from, refundMoneyFrom, refundMoneyTo, refundTimeFrom, refundTimeTo, signupFrom, signupTo);
        if (p == 1) {
            refundDataList = null;
        }
        Api.getRefundList(p, phone, name, area, refundStatus, from, refundMoneyFrom, refundMoneyTo, refundTimeFrom, refundTimeTo, signupFrom, signupTo, new GsonResponseHandler<RefundBean>(RefundBean.class) {

            @Override
            public void succeed(RefundBean refundBean) {
                if (refundBean.getData().getHasMore() != null) {
                    hasMore = Integer.valueOf(refundBean.getData().getHasMore());
                }
                progressbar.setVisibility(View.GONE);
                can_content_view.setVisibility(View.VISIBLE);
                if (refundBean.getData().getList() != null && refundBean.getData().getList().size() > 0) {
                    if (refundDataList != null && !isRefresh) {
                        refundDataList.addAll(refundBean.getData().getList());
                    } else {
                        refundDataList = refundBean.getData().getList();
                    }
                    no_data.setVisibility(View.GONE);
                    if (can_content_view == null) {
                        return;
                    }
                    if (p == 1) {
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                        can_content_view.setLayoutManager(linearLayoutManager);
                        can_content_view.setHasFixedSize(true);
                        // Type "4" goes with the fourth list slot, the refund list.
                        userAdapter = new UserAdapter(getActivity(), null, null, null, refundDataList, null, "4");
                        can_content_view.setAdapter(userAdapter);

                        setSpinnerRefund(refundBean);
                        if (isRefresh) {
                            refresh.refreshComplete();
                        }
                    } else {
                        userAdapter.notifyDataSetChanged();
                        refresh.loadMoreComplete();
                    }
                    p++;
                } else if (p == 1) {
                    no_data.setVisibility(View.VISIBLE);
                    if (isRefresh) {
                        refresh.refreshComplete();
                    }
                } else {
                    refresh.loadMoreComplete();
                }
            }
        });
    }

    /**
     * Fetches page p of the default list with up to sixteen filters. It is also the only request
     * whose page 1 result is stored in the shared Constants cache.
     */
    private void getTabUserList(boolean isRefresh, String phone, String name, String area, String userStatus, String learnSchedule, String from, String unbindFrom, String unbindTo, String firstContactFrom, String firstContactTo, String lastContactFrom, String lastContactTo, String nextContactFrom, String nextContactTo, String signupFrom, String signupTo) {
        query = isRefreshed -> getTabUserList(isRefreshed, phone, name, area, userStatus, learnSchedule, from, unbindFrom, unbindTo, firstContactFrom, firstContactTo, lastContactFrom, lastContactTo, nextContactFrom, nextContactTo, signupFrom, signupTo);
        if (p == 1) {
            // The null here is followed in the success branch by a copy, not the response list, so
            // the cached bean's list is never appended to.
            userTabDataList = null;
        }
        Api.getTabUserList(p, phone, name, area, userStatus, learnSchedule, from, unbindFrom, unbindTo, firstContactFrom, firstContactTo, lastContactFrom, lastContactTo, nextContactFrom, nextContactTo, signupFrom, signupTo, new GsonResponseHandler<UserTabListBean>(UserTabListBean.class) {

            @Override
            public void succeed(UserTabListBean userTabListBean) {
                // Each first page of the default list overwrites the shared cache. The next time
                // this screen opens without a bundle, it shows this result as page 1.
                if (p == 1) {
                    Constants.userTabListBean = userTabListBean;
                }
                if (userTabListBean.getData().getHasMore() != null) {
                    // Updating hasMore after caching means the next screen opened without extras
                    // starts from this response's hasMore value too.
                    hasMore = Integer.valueOf(userTabListBean.getData().getHasMore());
                }
                progressbar.setVisibility(View.GONE);
                can_content_view.setVisibility(View.VISIBLE);
                if (userTabListBean.getData().getList() != null && userTabListBean.getData().getList().size() > 0) {
                    if (userTabDataList != null && !isRefresh) {
                        userTabDataList.addAll(userTabListBean.getData().getList());
                    } else {
                        // Copies the rows so that later addAll calls grow only this fragment's
                        // list, keeping Constants.userTabListBean at exactly page 1.
                        userTabDataList = new ArrayList<>(userTabListBean.getData().getList());
                    }
                    no_data.setVisibility(View.GONE);
                    // This branch rebuilds the adapter without the null check on the list view
                    // that the other four list methods make.
                    if (p == 1) {
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                        can_content_view.setLayoutManager(linearLayoutManager);
                        can_content_view.setHasFixedSize(true);
                        // Type "5" goes with the fifth list slot, matching setTabListData.
                        userAdapter = new UserAdapter(getActivity(), null, null, null, null, userTabDataList, "5");
                        can_content_view.setAdapter(userAdapter);
                        setSpinnerTabUser(userTabListBean);
                        if (isRefresh) {
                            refresh.refreshComplete();
                        }
                    } else {
                        userAdapter.notifyDataSetChanged();
                        refresh.loadMoreComplete();
                    }
                    p++;

                } else if (p == 1) {
                    no_data.setVisibility(View.VISIBLE);
                    if (isRefresh) {
                        refresh.refreshComplete();
                    }
                } else {
                    refresh.loadMoreComplete();
                }
            }

        });
    }

    @Click
    void filter() {
        // Opens the same drawer as the typed lists' title button; only the default list shows this
        // view, since typed lists hide filter_layout.
        drawerLayout.openDrawer(Gravity.RIGHT);
    }

    @Override
    public void onPause() {
        // Clears the search box whenever the fragment pauses. The list keeps its search results,
        // but the box no longer shows the text that produced them.
        super.onPause();
        searchBar.setText("");
    }

    /**
     * hasBackBtn true is the filtered-list variant: a back arrow that finishes the activity, and a
     * right button that opens the filter drawer. false is the default list: a fixed title, no left
     * icon, and a right button that opens USER_EDIT_FRAGMENT in "add" mode.
     */
    private void setMyAppTitle(String title, String rightBtnText, boolean hasBackBtn) {
        // The title's visibility flags and the right button text are set the same way for both
        // variants; only the title text, left icon and click actions differ below.
        myAppTitle.initViewsVisible(true, false, true, false, true);
        myAppTitle.setRightButtonTitleOrImage(true, rightBtnText, 0);
        if (hasBackBtn) {
            myAppTitle.setAppTitle(title);
            myAppTitle.setLeftButton(R.drawable.arrow_back, null);
            myAppTitle.setOnRightButtonClickListener(new MyAppTitle.OnRightButtonClickListener() {
                @Override
                public void OnRightButtonClick(View v) {
                    drawerLayout.openDrawer(Gravity.RIGHT);
                }
            });
            //返回
            myAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
                @Override
                public void onLeftButtonClick(View v) {
                    // Finishing the activity closes the typed list and returns to the screen that
                    // opened it with the extras.
                    getActivity().finish();
                }
            });
        } else {
            myAppTitle.setAppTitle(getString(R.string.user_list));
            myAppTitle.setLeftButton(0, null);
            myAppTitle.setOnRightButtonClickListener(new MyAppTitle.OnRightButtonClickListener() {
                @Override
                public void OnRightButtonClick(View v) {
                    // A new local Bundle, not the bundle field, carries edit_type "add" to the
                    // edit screen, so this fragment's own extras are left unchanged.
                    Bundle bundle = new Bundle();
                    bundle.putString("edit_type", "add");
                    FragmentHostingActivity.startFragment(getActivity(), FragmentRegister.USER_EDIT_FRAGMENT, bundle);
                }
            });
        }
    }

    /**
     * 设置新生列表spinner
     */
    private void setSpinnerNewUser(final NewUserListBean newUserListBean) {
        // Fills the three new-user spinners from the page-1 response's condition block. Position 0
        // of each is a fixed label that maps to "" (no filter), and the server's entries follow
        // from position 1.
        final List<String> userStatusList = new ArrayList<>();
        userStatusList.add("学员状态");
        userStatusList.addAll(newUserListBean.getData().getCondition().getUserStatus());
        ArrayAdapter<String> userStatusAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, userStatusList);
        userStatusAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        userStatus.setAdapter(userStatusAdapter);
        userStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the text of the entry itself. For example, the third entry on screen is
                // the server's second status string, sent as is by confirmNewUser.
                userStatusStr = userStatusList.get(position);
                if (userStatusStr.equalsIgnoreCase("学员状态")) {
                    userStatusStr = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Source spinner, same label-first layout; its choice is kept in fromStr.
        final List<String> fromList = new ArrayList<>();
        fromList.add("来源");
        fromList.addAll(newUserListBean.getData().getCondition().getFrom());
        ArrayAdapter<String> fromAdapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item, fromList);
        fromAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        from.setAdapter(fromAdapter);
        from.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                fromStr = fromList.get(position);
                if (fromStr.equalsIgnoreCase("来源")) {
                    fromStr = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The field areaNameList is reused by every area spinner and overwritten each time one is
        // built.
        areaNameList = new ArrayList<>();
        areaNameList.add("选择区域");
        // Area names are shown, but the listener below stores area codes, looked up by position in
        // the same response's area list.
        for (int i = 0; i < newUserListBean.getData().getCondition().getAreaList().size(); i++) {
            areaNameList.add(newUserListBean.getData().getCondition().getAreaList().get(i).getAreaName());
        }
        ArrayAdapter<String> areaListAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, areaNameList);
        areaListAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        areaList.setAdapter(areaListAdapter);
        areaList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The label at position 0 clears the area filter. Any other position p is shifted
                // by one, so position 2 selects the code of the second area in the response.
                if (position == 0) {
                    areaListStr = "";
                } else {
                    areaListStr = newUserListBean.getData().getCondition().getAreaList().get(position - 1).getAreaCode();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * 设置支付列表spinner
     */
    private void setSpinnerPay(final PayListBean payListBean) {
        // Fills the four pay spinners from the pay response's conditions; each keeps its label at
        // position 0 and maps it to "".
        final List<String> userStatusList = new ArrayList<>();
        userStatusList.add("学员状态");
        userStatusList.addAll(payListBean.getData().getCondition().getUserStatus());
        ArrayAdapter<String> userStatusAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, userStatusList);
        userStatusAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        userStatusPay.setAdapter(userStatusAdapter);
        userStatusPay.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                userStatusPayStr = userStatusList.get(position);
                if (userStatusPayStr.equalsIgnoreCase("学员状态")) {
                    userStatusPayStr = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Payment-status entries, stored as the entry text in payStatusPayStr.
        final List<String> payStatusList = new ArrayList<>();
        payStatusList.add("支付状态");
        payStatusList.addAll(payListBean.getData().getCondition().getPayStatus());
        ArrayAdapter<String> payStatusAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, payStatusList);
        payStatusAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        payStatusPay.setAdapter(payStatusAdapter);
        payStatusPay.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                payStatusPayStr = payStatusList.get(position);
                if (payStatusPayStr.equalsIgnoreCase("支付状态")) {
                    payStatusPayStr = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Payment-method entries, stored as the entry text in payMethodPayStr.
        final List<String> payMethodList = new ArrayList<>();
        payMethodList.add("支付方式");
        payMethodList.addAll(payListBean.getData().getCondition().getPayMethod());
        ArrayAdapter<String> payMethodAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, payMethodList);
        payMethodAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        payMethodPay.setAdapter(payMethodAdapter);
        payMethodPay.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                payMethodPayStr = payMethodList.get(position);
                if (payMethodPayStr.equalsIgnoreCase("支付方式")) {
                    payMethodPayStr = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Area names shown, area code stored; position minus one indexes the response's area list.
        areaNameList = new ArrayList<>();
        areaNameList.add("选择区域");
        for (int i = 0; i < payListBean.getData().getCondition().getAreaList().size(); i++) {
            areaNameList.add(payListBean.getData().getCondition().getAreaList().get(i).getAreaName());
        }
        ArrayAdapter<String> areaListAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, areaNameList);
        areaListAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        areaListPay.setAdapter(areaListAdapter);
        areaListPay.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    areaPayStr = "";
                } else {
                    areaPayStr = payListBean.getData().getCondition().getAreaList().get(position - 1).getAreaCode();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * 设置未付款列表spinner
     */
    private void setSpinnerPendingPay(final PendingPayListBean pendingPayListBean) {
        // Fills the pending panel's schedule, source and area spinners from the pending response;
        // entries after the label are sent as text, and areas as codes.
        final List<String> learnScheduleList = new ArrayList<>();
        learnScheduleList.add("课程进度");
        learnScheduleList.addAll(pendingPayListBean.getData().getCondition().getLearnSchedule());
        ArrayAdapter<String> learnScheduleAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, learnScheduleList);
        learnScheduleAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        learnSchedulePending.setAdapter(learnScheduleAdapter);
        learnSchedulePending.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                learnSchedulePendingStr = learnScheduleList.get(position);
                if (learnSchedulePendingStr.equalsIgnoreCase("课程进度")) {
                    learnSchedulePendingStr = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Source entries for the pending list; the label maps to "" in fromPendingStr.
        final List<String> fromList = new ArrayList<>();
        fromList.add("来源");
        fromList.addAll(pendingPayListBean.getData().getCondition().getFrom());
        ArrayAdapter<String> fromAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, fromList);
        fromAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        fromPending.setAdapter(fromAdapter);
        fromPending.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                fromPendingStr = fromList.get(position);
                if (fromPendingStr.equalsIgnoreCase("来源")) {
                    fromPendingStr = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Area spinner of the pending panel; position minus one picks the area code from the
        // pending response.
        areaNameList = new ArrayList<>();
        areaNameList.add("选择区域");
        for (int i = 0; i < pendingPayListBean.getData().getCondition().getAreaList().size(); i++) {
            areaNameList.add(pendingPayListBean.getData().getCondition().getAreaList().get(i).getAreaName());
        }
        ArrayAdapter<String> areaListAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, areaNameList);
        areaListAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        areaListPending.setAdapter(areaListAdapter);
        areaListPending.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    areaListPendingStr = "";
                } else {
                    areaListPendingStr = pendingPayListBean.getData().getCondition().getAreaList().get(position - 1).getAreaCode();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * 设置退费列表spinner
     */
    private void setSpinnerRefund(final RefundBean refundBean) {
        // Fills the refund status, source and area spinners from the refund response, each with
        // its label at position 0.
        final List<String> refundStatusList = new ArrayList<>();
        refundStatusList.add("退款状态");
        refundStatusList.addAll(refundBean.getData().getCondition().getRefundStatus());
        ArrayAdapter<String> refundStatusAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, refundStatusList);
        refundStatusAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        refundStatusRefund.setAdapter(refundStatusAdapter);
        refundStatusRefund.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                refundStatusStr = refundStatusList.get(position);
                if (refundStatusStr.equalsIgnoreCase("退款状态")) {
                    refundStatusStr = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Source entries for the refund list, kept in refundFromStr.
        final List<String> fromList = new ArrayList<>();
        fromList.add("来源");
        fromList.addAll(refundBean.getData().getCondition().getFrom());
        ArrayAdapter<String> fromAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, fromList);
        fromAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        fromRefund.setAdapter(fromAdapter);
        fromRefund.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                refundFromStr = fromList.get(position);
                if (refundFromStr.equalsIgnoreCase("来源")) {
                    refundFromStr = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Area spinner of the refund panel; the stored value is the matching area code, or "" for
        // the label.
        areaNameList = new ArrayList<>();
        areaNameList.add("选择区域");
        for (int i = 0; i < refundBean.getData().getCondition().getAreaList().size(); i++) {
            areaNameList.add(refundBean.getData().getCondition().getAreaList().get(i).getAreaName());
        }
        ArrayAdapter<String> areaListAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, areaNameList);
        areaListAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        areaRefund.setAdapter(areaListAdapter);
        areaRefund.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    refundAreaStr = "";
                } else {
                    refundAreaStr = refundBean.getData().getCondition().getAreaList().get(position - 1).getAreaCode();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * 设置默认列表spinner
     */
    private void setSpinnerTabUser(final UserTabListBean userTabListBean) {
        // Fills the default list's four spinners. Unlike the other panels, the first two start a
        // request as soon as a real entry is picked, without waiting for confirmTab.
        final List<String> userStatusTabList = new ArrayList<>();
        // The entries come from the same getUserStatus() list that userTabFilterStatus uses below;
        // only the label at position 0 differs.
        userStatusTabList.add("报名状态");
        userStatusTabList.addAll(userTabListBean.getData().getCondition().getUserStatus());
        ArrayAdapter<String> userStatusAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, userStatusTabList);
        userStatusAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        userStatusTab.setAdapter(userStatusAdapter);
        userStatusTab.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                userStatusTabStr = userStatusTabList.get(position);
                if (userStatusTabStr.equalsIgnoreCase("报名状态")) {
                    userStatusTabStr = "";
                }
                // Position 0 is the label, which a freshly set adapter selects. Skipping it keeps
                // a rebuild of these spinners from starting a request of its own.
                if (position != 0) {
                    p = 1;
                    // Reloads from page 1 filtered only by this status. Every other filter and the
                    // search text are sent as "", and the call replaces query, so later refreshes
                    // keep just this status.
                    getTabUserList(false, "", "", "", userStatusTabStr, "", "", "", "", "", "", "", "", "", "", "", "");
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        final List<String> learnScheduleTabList = new ArrayList<>();
        learnScheduleTabList.add("课程进度");
        learnScheduleTabList.addAll(userTabListBean.getData().getCondition().getLearnSchedule());
        ArrayAdapter<String> learnScheduleAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, learnScheduleTabList);
        learnScheduleAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        learnScheduleTab.setAdapter(learnScheduleAdapter);
        learnScheduleTab.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                learnScheduleTabStr = learnScheduleTabList.get(position);
                if (learnScheduleTabStr.equalsIgnoreCase("课程进度")) {
                    learnScheduleTabStr = "";
                }
                // Same immediate reload as the status spinner, filtered only by learning schedule.
                if (position != 0) {
                    p = 1;
                    getTabUserList(false, "", "", "", "", learnScheduleTabStr, "", "", "", "", "", "", "", "", "", "", "");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // This spinner lists the same statuses but only stores the choice, in the same
        // userStatusTabStr field as the spinner above; nothing is sent until confirmTab.
        final List<String> userStatusList = new ArrayList<>();
        userStatusList.add("用户状态");
        userStatusList.addAll(userTabListBean.getData().getCondition().getUserStatus());
        ArrayAdapter<String> userTabFilterStatusAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, userStatusList);
        userTabFilterStatusAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        userTabFilterStatus.setAdapter(userTabFilterStatusAdapter);
        userTabFilterStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                userStatusTabStr = userStatusList.get(position);
                if (userStatusTabStr.equalsIgnoreCase("用户状态")) {
                    userStatusTabStr = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Area spinner of the default panel, storing the area code in areaTabStr for confirmTab.
        areaNameList = new ArrayList<>();
        areaNameList.add("选择区域");
        for (int i = 0; i < userTabListBean.getData().getCondition().getAreaList().size(); i++) {
            areaNameList.add(userTabListBean.getData().getCondition().getAreaList().get(i).getAreaName());
        }
        ArrayAdapter<String> areaListAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, areaNameList);
        areaListAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        userTabFilterArea.setAdapter(areaListAdapter);
        userTabFilterArea.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 clears the area; position k stores the code of area k in the
                // response's condition block.
                if (position == 0) {
                    areaTabStr = "";
                } else {
                    areaTabStr = userTabListBean.getData().getCondition().getAreaList().get(position - 1).getAreaCode();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * 新生点击事件
     */

    @Click
    void resetNewUser() {
        // Clears the new-user panel only; nothing is requested until confirmNewUser.
        nameNewUser.setText("");
        phoneNewUser.setText("");
        releaseTimeStartNewUser.setText("");
        releaseTimeEndNewUser.setText("");
        // Moving each spinner to its label lets its listener reset the stored choice to "", so the
        // next confirm sends no filter for it.
        userStatus.setSelection(0);
        from.setSelection(0);
        areaList.setSelection(0);
    }

    @Click
    void confirmNewUser() {
        // Confirm starts a fresh result set: page 1, drawer closed, and every current panel value
        // sent.
        p = 1;
        drawerLayout.closeDrawer(Gravity.RIGHT);
        // Typed text goes in as is. The two date strings are whatever the picker wrote, or ""
        // after a reset.
        getNewUserList(false, phoneNewUser.getText().toString(), nameNewUser.getText().toString(), areaListStr, userStatusStr, fromStr
                , releaseTimeStartNewUser.getText().toString(), releaseTimeEndNewUser.getText().toString());
    }

    /**
     * 支出点击事件
     */

    @Click
    void resetPay() {
        // Clears the pay panel's text fields and returns its four spinners to their labels, which
        // resets their stored choices.
        namePay.setText("");
        phonePay.setText("");
        firstTimePayStart.setText("");
        firstTimePayEnd.setText("");
        lastTimePayStart.setText("");
        lastTimePayEnd.setText("");
        userStatusPay.setSelection(0);
        payStatusPay.setSelection(0);
        payMethodPay.setSelection(0);
        areaListPay.setSelection(0);
    }

    @Click
    void confirmPay() {
        // Page 1 so the pay list is replaced rather than appended.
        p = 1;
        drawerLayout.closeDrawer(Gravity.RIGHT);

        // Argument order follows getPayList: phone, name, area, method, status, user status, then
        // the first-pay and last-pay ranges.
        getPayList(false, phonePay.getText().toString(), namePay.getText().toString(), areaPayStr, payMethodPayStr, payStatusPayStr, userStatusPayStr, firstTimePayStart.getText().toString(), firstTimePayEnd.getText().toString(), lastTimePayStart.getText().toString(), lastTimePayEnd.getText().toString());
    }

    /**
     * 未付款点击事件
     */

    @Click
    void resetPending() {
        // Clears the pending panel's names, money range and all six dates, and returns its
        // spinners to their labels.
        namePending.setText("");
        phonePending.setText("");
        finalMoneyFromPending.setText("");
        finalMoneyToPending.setText("");
        firstPayFromPending.setText("");
        firstPayToPending.setText("");
        lastPayFromPending.setText("");
        lastPayToPending.setText("");
        nextPayFromPending.setText("");
        nextPayToPending.setText("");
        learnSchedulePending.setSelection(0);
        fromPending.setSelection(0);
        areaListPending.setSelection(0);
    }

    @Click
    void confirmPending() {
        p = 1;
        drawerLayout.closeDrawer(Gravity.RIGHT);
        // The order here must match getPendingPayList's parameter order, which puts the schedule
        // and money range between the last-pay and next-pay dates.
        getPendingPayList(false, phonePending.getText().toString(), namePending.getText().toString(), areaListPendingStr, fromPendingStr, firstPayFromPending.getText().toString(), firstPayToPending.getText().toString(), lastPayFromPending.getText().toString(), lastPayToPending.getText().toString(), learnSchedulePendingStr, finalMoneyFromPending.getText().toString(), finalMoneyToPending.getText().toString(), nextPayFromPending.getText().toString(), nextPayToPending.getText().toString());
    }

    /**
     * 退款点击事件
     */

    @Click
    void resetRefund() {
        // Clears the refund panel, including the two money fields and all four dates.
        nameRefund.setText("");
        phoneRefund.setText("");
        refundMoneyFromRefund.setText("");
        refundMoneyToRefund.setText("");
        refundTimeFromRefund.setText("");
        refundTimeToRefund.setText("");
        signupFromRefund.setText("");
        signupToRefund.setText("");
        refundStatusRefund.setSelection(0);
        fromRefund.setSelection(0);
        areaRefund.setSelection(0);
    }

    @Click
    void confirmRefund() {
        p = 1;
        drawerLayout.closeDrawer(Gravity.RIGHT);
        // Argument order follows getRefundList: area, status, source, money range, refund dates,
        // then sign-up dates.
        getRefundList(false, phoneRefund.getText().toString(), nameRefund.getText().toString(), refundAreaStr, refundStatusStr, refundFromStr, refundMoneyFromRefund.getText().toString(), refundMoneyToRefund.getText().toString(), refundTimeFromRefund.getText().toString(), refundTimeToRefund.getText().toString(), signupFromRefund.getText().toString(), signupToRefund.getText().toString());
    }

    /**
     * 默认点击事件
     */

    @Click
    void resetTab() {
        // Resets every default-panel field. Setting the first two spinners to position 0 doesn't
        // reload, because their listeners skip position 0.
        nameTab.setText("");
        phoneTab.setText("");
        firstContactFromTab.setText("");
        firstContactToTab.setText("");
        lastContactFromTab.setText("");
        lastContactToTab.setText("");
        nextContactFromTab.setText("");
        nextContactToTab.setText("");
        unbindFromTab.setText("");
        unbindToTab.setText("");
        signupFromTab.setText("");
        signupToTab.setText("");
        userStatusTab.setSelection(0);
        learnScheduleTab.setSelection(0);
        userTabFilterStatus.setSelection(0);
        userTabFilterArea.setSelection(0);
    }

    @Click
    void confirmTab() {
        // Page 1 with every default-panel value, so the stored query now replays these filters on
        // refresh and load-more.
        p = 1;
        drawerLayout.closeDrawer(Gravity.RIGHT);
        // Sends userStatusTabStr from whichever status spinner was changed last, and fromTabStr as
        // it currently stands.
        getTabUserList(false, phoneTab.getText().toString(), nameTab.getText().toString(), areaTabStr, userStatusTabStr, learnScheduleTabStr, fromTabStr, unbindFromTab.getText().toString(), unbindToTab.getText().toString(), firstContactFromTab.getText().toString(), firstContactToTab.getText().toString(), lastContactFromTab.getText().toString(), lastContactToTab.getText().toString(), nextContactFromTab.getText().toString(), nextContactToTab.getText().toString(), signupFromTab.getText().toString(), signupToTab.getText().toString());
    }


    /**
     * 时间选择的点击事件
     */
    TimePickerView pvTime;

    /**
     * Each date field works the same way: its number goes into timeIndex, then the shared picker
     * opens. For example, tapping this field sets 1 and the chosen date lands in
     * releaseTimeStartNewUser.
     */
    @Click
    void releaseTimeStartNewUser() {
        timeIndex = 1;
        pvTime.show();
    }

    /**
     * Field 2, the end of the new-user date range.
     */
    @Click
    void releaseTimeEndNewUser() {
        timeIndex = 2;
        pvTime.show();
    }

    /**
     * Fields 3 to 6 are the pay panel's first-pay and last-pay ranges.
     */
    @Click
    void firstTimePayStart() {
        timeIndex = 3;
        pvTime.show();
    }

    @Click
    void firstTimePayEnd() {
        timeIndex = 4;
        pvTime.show();
    }

    @Click
    void lastTimePayStart() {
        timeIndex = 5;
        pvTime.show();
    }

    @Click
    void lastTimePayEnd() {
        timeIndex = 6;
        pvTime.show();
    }

    /**
     * Fields 7 to 12 are the pending panel's first, last and next payment ranges, in that order.
     */
    @Click
    void firstPayFromPending() {
        timeIndex = 7;
        pvTime.show();
    }

    @Click
    void firstPayToPending() {
        timeIndex = 8;
        pvTime.show();
    }

    @Click
    void lastPayFromPending() {
        timeIndex = 9;
        pvTime.show();
    }

    @Click
    void lastPayToPending() {
        timeIndex = 10;
        pvTime.show();
    }

    @Click
    void nextPayFromPending() {
        timeIndex = 11;
        pvTime.show();
    }

    @Click
    void nextPayToPending() {
        timeIndex = 12;
        pvTime.show();
    }

    /**
     * Fields 13 to 16 are the refund panel's refund-date and sign-up ranges.
     */
    @Click
    void refundTimeFromRefund() {
        timeIndex = 13;
        pvTime.show();
    }

    @Click
    void refundTimeToRefund() {
        timeIndex = 14;
        pvTime.show();
    }

    @Click
    void signupFromRefund() {
        timeIndex = 15;
        pvTime.show();
    }

    @Click
    void signupToRefund() {
        timeIndex = 16;
        pvTime.show();
    }

    /**
     * Fields 17 to 26 are the default panel's contact, unbind and sign-up ranges.
     */
    @Click
    void firstContactFromTab() {
        timeIndex = 17;
        pvTime.show();
    }

    @Click
    void firstContactToTab() {
        timeIndex = 18;
        pvTime.show();
    }

    @Click
    void lastContactFromTab() {
        timeIndex = 19;
        pvTime.show();
    }

    @Click
    void lastContactToTab() {
        timeIndex = 20;
        pvTime.show();
    }

    @Click
    void nextContactFromTab() {
        timeIndex = 21;
        pvTime.show();
    }

    @Click
    void nextContactToTab() {
        timeIndex = 22;
        pvTime.show();
    }

    /**
     * Fields 23 and 24 fill the unbind range that confirmTab sends in the unbind slots of
     * getTabUserList.
     */
    @Click
    void unbindFromTab() {
        timeIndex = 23;
        pvTime.show();
    }

    @Click
    void unbindToTab() {
        timeIndex = 24;
        pvTime.show();
    }

    @Click
    void signupFromTab() {
        timeIndex = 25;
        pvTime.show();
    }

    @Click
    void signupToTab() {
        timeIndex = 26;
        pvTime.show();
    }

    /**
     * Builds the one year-month-day picker shared by all 26 date fields. A selection is routed by
     * timeIndex, so whichever field was tapped last receives the date.
     */
    private void setSelectTime() {
        pvTime = new TimePickerView(getActivity(), TimePickerView.Type.YEAR_MONTH_DAY);
        // The picker opens on today's date each time it is built; later openings show whatever
        // date it last held.
        pvTime.setTime(new Date());
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        //时间选择后回调
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // Only the last tapped field changes. Two taps in a row without picking leave
                // timeIndex on the second field, so the date goes there.
                switch (timeIndex) {
                    // Each case formats the date with getTime and writes it into the field that
                    // set that number; the text is sent to the Api later as is, by the panel's
                    // confirm method.
                    case 1:
                        releaseTimeStartNewUser.setText(getTime(date));
                        break;
                    case 2:
                        releaseTimeEndNewUser.setText(getTime(date));
                        break;
                    case 3:
                        firstTimePayStart.setText(getTime(date));
                        break;
                    case 4:
                        firstTimePayEnd.setText(getTime(date));
                        break;
                    case 5:
                        lastTimePayStart.setText(getTime(date));
                        break;
                    case 6:
                        lastTimePayEnd.setText(getTime(date));
                        break;
                    case 7:
                        firstPayFromPending.setText(getTime(date));
                        break;
                    case 8:
                        firstPayToPending.setText(getTime(date));
                        break;
                    case 9:
                        lastPayFromPending.setText(getTime(date));
                        break;
                    case 10:
                        lastPayToPending.setText(getTime(date));
                        break;
                    case 11:
                        nextPayFromPending.setText(getTime(date));
                        break;
                    case 12:
                        nextPayToPending.setText(getTime(date));
                        break;
                    case 13:
                        refundTimeFromRefund.setText(getTime(date));
                        break;
                    case 14:
                        refundTimeToRefund.setText(getTime(date));
                        break;
                    case 15:
                        signupFromRefund.setText(getTime(date));
                        break;
                    case 16:
                        signupToRefund.setText(getTime(date));
                        break;
                    case 17:
                        firstContactFromTab.setText(getTime(date));
                        break;
                    case 18:
                        firstContactToTab.setText(getTime(date));
                        break;
                    case 19:
                        lastContactFromTab.setText(getTime(date));
                        break;
                    case 20:
                        lastContactToTab.setText(getTime(date));
                        break;
                    case 21:
                        nextContactFromTab.setText(getTime(date));
                        break;
                    case 22:
                        nextContactToTab.setText(getTime(date));
                        break;
                    case 23:
                        unbindFromTab.setText(getTime(date));
                        break;
                    case 24:
                        unbindToTab.setText(getTime(date));
                        break;
                    case 25:
                        signupFromTab.setText(getTime(date));
                        break;
                    case 26:
                        signupToTab.setText(getTime(date));
                        break;
                }
            }
        });
    }
}

/*
 * Adds a new student record or edits an existing one, depending on the "edit_type" extra in the
 * hosting activity's intent. initView reads the extras, fills the text fields in edit mode, loads
 * the area Spinner from shared Constants beans and sets up the title bar. Spinner listeners keep
 * genderStr, areaStr and areaName up to date. save checks those values and the text fields, then
 * calls Api.addUser or Api.editUser. On success it shows a tip and finishes the activity, and
 * after an edit it also posts an AreaEvent.
 */
package com.brimevia.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.brimevia.R;
import com.brimevia.activity.FragmentHostingActivity;
import com.brimevia.app.Constants;
import com.brimevia.bean.BaseResponse;
import com.brimevia.event.AreaEvent;
import com.brimevia.http.Api;
import com.brimevia.http.GsonResponseHandler;
import com.brimevia.utils.LocalStorage;
import com.brimevia.utils.Tip;
import com.brimevia.view.MyAppTitle;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;

/**
 * 编辑或者添加学员信息
 */
@EFragment(R.layout.fragment_user_edit)
public class UserEditFragment extends BaseFragment {

    @ViewById
    EditText name;

    @ViewById
    EditText phone;

    @ViewById
    EditText idCard;

    @ViewById
    RelativeLayout genderLayout;

    @ViewById
    Spinner gender;

    @ViewById
    TextView save;

    @ViewById
    Spinner area;


    MyAppTitle mMyAppTitle;

    /**
     * Holds the gender Spinner's displayed text; in add mode save turns it into a numeric code
     * before sending.
     */
    private String genderStr = "";
    /**
     * Holds the area code of the selected row, or "" while the prompt row at position 0 is
     * selected.
     */
    private String areaStr = "";
    private String areaName = "";//根据区域编码返回的区域名称

    private boolean isAdd = false;
    /**
     * Set in initView and cleared after the first area selection in edit mode, so the area names
     * are appended to areaList only once.
     */
    private boolean isInit = false;
    private Bundle bundle;


    /**
     * Row 0 is always the prompt, so Spinner position p maps to index p - 1 in the source area
     * list.
     */
    List<String> areaList = new ArrayList<>();

    @AfterViews
    public void initView() {
        isInit = true;

        // The intent must carry extras with an "edit_type" string; any value other than "add"
        // (ignoring case) is handled as edit.
        bundle = getActivity().getIntent().getExtras();
        if (bundle.getString("edit_type").equalsIgnoreCase("add")) {
            //add
            isAdd = true;
            genderLayout.setVisibility(View.VISIBLE);
            areaList.clear();
            areaList.add("请选择区域");
            // Add mode fills the names from Constants.userTabListBean, the same list the selection
            // listener indexes, so positions and codes stay aligned.
            for (int i = 0; i < Constants.userTabListBean.getData().getCondition().getAreaList().size(); i++) {
                areaList.add(Constants.userTabListBean.getData().getCondition().getAreaList().get(i).getAreaName());
            }

        } else {
            // When LocalStorage.hasPay() is true, name, phone and ID card are locked, but the area
            // can still be changed.
            if (LocalStorage.hasPay()) {
                name.setEnabled(false);
                phone.setEnabled(false);
                idCard.setEnabled(false);
            }

            genderLayout.setVisibility(View.GONE);
            areaList.clear();
            areaList.add("请选择区域");

            //edit
            if (!TextUtils.isEmpty(bundle.getString("name"))) {
                name.setText(bundle.getString("name"));
            }
            if (!TextUtils.isEmpty(bundle.getString("phone"))) {
                phone.setText(bundle.getString("phone"));
            }
            if (!TextUtils.isEmpty(bundle.getString("idcard"))) {
                idCard.setText(bundle.getString("idcard"));
            }

        }
        setMyAppTitle();

        // The adapter wraps areaList itself; names added to the list later in edit mode are
        // announced to the Spinner with notifyDataSetChanged.
        final ArrayAdapter<String> areaStrAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, areaList);
        areaStrAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        area.setAdapter(areaStrAdapter);
        area.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Add mode reads codes from userTabListBean and edit mode from Constants.udb; for
                // example, position 3 reads entry 2.
                if (isAdd) {
                    if (position == 0) {
                        areaStr = "";
                    } else {
                        areaStr = Constants.userTabListBean.getData().getCondition().getAreaList().get(position - 1).getAreaCode();
                    }
                } else {
                    if (position == 0) {
                        areaStr = "";
                    } else {
                        areaStr = Constants.udb.getData().getAreaList().get(position - 1).getAreaCode();//区域code
                        areaName = Constants.udb.getData().getAreaList().get(position - 1).getAreaName();//区域name
                    }

                    // first selection in edit mode: fill the area list and select the current area
                    if (isInit) {
                        // The Spinner reports its initial position-0 selection, so this runs once
                        // with only the prompt loaded. It appends every name from udb and selects
                        // the row whose name matches the "area" extra, ignoring case; a match at i
                        // = 1 selects position 2, whose selection callback then sets areaStr and
                        // areaName.
                        for (int i = 0; i < Constants.udb.getData().getAreaList().size(); i++) {
                            areaList.add(Constants.udb.getData().getAreaList().get(i).getAreaName());
                            if ((!TextUtils.isEmpty(bundle.getString("area"))) && bundle.getString("area").equalsIgnoreCase(Constants.udb.getData().getAreaList().get(i).getAreaName())) {
                                area.setSelection(i + 1);
                            }
                        }
                        areaStrAdapter.notifyDataSetChanged();
                        isInit = false;
                    }
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        gender.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // Stores the item text rather than its position; save compares and maps this text.
                genderStr = (String) gender.getSelectedItem();
            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


    }


    @Click
    void save() {
        // The gender prompt text counts as no choice, so add-mode validation rejects it.
        if (genderStr.equalsIgnoreCase("请选择性别")) {
            genderStr = "";
        }

        if (areaStr.equalsIgnoreCase("请选择区域")) {
            areaStr = "";
        }

        if (isAdd) {
            //add
            switch (genderStr) {

                case "男":
                    genderStr = "1";
                    break;
                case "女":
                    genderStr = "2";
                    break;

            }

            // In add mode name, phone, ID card, gender and area are all required.
            if (!TextUtils.isEmpty(name.getText().toString()) && !TextUtils.isEmpty(phone.getText().toString())
                    && !TextUtils.isEmpty(idCard.getText().toString()) && !TextUtils.isEmpty(genderStr) && !TextUtils.isEmpty(areaStr)) {
                Api.addUser(name.getText().toString(), phone.getText().toString(), areaStr, genderStr, idCard.getText().toString(), new GsonResponseHandler<BaseResponse>(BaseResponse.class) {
                    @Override
                    public void succeed(BaseResponse baseResponse) {
                        Tip.show("添加成功");
                        getActivity().finish();
                    }
                });
            } else {
                Tip.show("请填写完整信息");
            }

        } else {
            //edit
            if (!TextUtils.isEmpty(name.getText().toString()) && !TextUtils.isEmpty(phone.getText().toString())
                    && !TextUtils.isEmpty(idCard.getText().toString()) && !TextUtils.isEmpty(areaStr)) {
                // The record is identified by the "uid" extra. Gender is not required in edit mode
                // and is sent as genderStr holds it.
                Api.editUser(bundle.getString("uid"), name.getText().toString(), phone.getText().toString(), idCard.getText().toString(), genderStr, areaStr, new GsonResponseHandler<BaseResponse>(BaseResponse.class) {
                    @Override
                    public void succeed(BaseResponse baseResponse) {
                        Tip.show("编辑成功");
                        // areaName is the name of the last non-prompt area selected in edit mode;
                        // the event carries it to subscribers.
                        EventBus.getDefault().post(new AreaEvent(areaName));
                        getActivity().finish();
                    }
                });
            } else {
                Tip.show("请填写完整信息");
            }

        }

    }

    /**
     * Needs the hosting activity to be a FragmentHostingActivity, and must run after isAdd is set
     * because the title depends on it.
     */
    private void setMyAppTitle() {
        mMyAppTitle = ((FragmentHostingActivity) getActivity()).getAppTitle();
        mMyAppTitle.initViewsVisible(true, false, true, false, true);
        mMyAppTitle.setLeftButton(R.drawable.arrow_back, null);
        mMyAppTitle.setRightButtonTitleOrImage(true, "", 0);
        if (isAdd) {
            mMyAppTitle.setAppTitle("添加学员");
        } else {
            mMyAppTitle.setAppTitle(getResources().getString(R.string.edit_user));
        }

        mMyAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                // The back button leaves without saving anything.
                getActivity().finish();
            }
        });
    }
}

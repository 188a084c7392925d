/*
 * Shows producer authentication entries fetched through ApiClient in a list under a header row,
 * and opens EditAuthActivity to add or edit one. onCreate binds views, builds the header and
 * adapter, then reads an optional JSON extra whose title becomes the screen title. Each onResume
 * requests the list again, and a successful response goes through setData into the adapter and the
 * header's empty-state views. Both the header add button and row clicks route to
 * goToEditAuthActivity, which forwards the stored title.
 */
package com.dorsarex.ui.authentication;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.dorsarex.R;
import com.dorsarex.api.ApiClient;
import com.dorsarex.api.ApiUICallback;
import com.dorsarex.api.entity.ApiResponse;
import com.dorsarex.baseui.MSTextView;
import com.dorsarex.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class FoodProducerAuthListActivity extends BaseActivity implements View.OnClickListener, ProducerAuthListAdapter.ItemClickedListener {

    @InjectView(R.id.list_producer_auth)
    ListView listProducerAuth;

    private HeaderItemViewHolder mHeaderItemViewHolder = null;
    /**
     * Starts empty so the adapter built in initUI has something to count before the first
     * response; a response replaces this reference rather than filling the list.
     */
    List<AuthBo> mIdentificateList = new ArrayList<>();
    private ProducerAuthListAdapter mProducerAuthListAdapter = null;
    /**
     * Parsed from the launch intent; stays null when no extra was given or parsing yielded
     * nothing, and then no title is set or forwarded.
     */
    private EditAuthParams mEditAuthParams = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_producer_auth_list);
        // Views must be bound before initUI, which uses listProducerAuth to attach the header and
        // adapter.
        ButterKnife.inject(this);
        initUI();
        String editAuthParam = null;
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null ) {
                // The value is read as a String, the same JSON text that goToEditAuthActivity
                // writes under this key.
                if (bundle.get("edit_auth_params") != null) {
                    editAuthParam = (String) bundle.get("edit_auth_params");
                }
            }
            if (editAuthParam != null) {
                mEditAuthParams = JSON.parseObject(editAuthParam, EditAuthParams.class);
                if (mEditAuthParams != null) {
                    setTitle(mEditAuthParams.title);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        // Requesting on every resume means returning from EditAuthActivity after an add or edit
        // shows the refreshed list.
        getIdentificationPartnerList();
        super.onResume();
    }

    @Override
    public void finish() {
        // Any exit through finish reports RESULT_OK to a caller that started this screen for a
        // result.
        setResult(RESULT_OK);
        super.finish();
    }

    private void initUI() {
        // The header is added with addHeaderView before setAdapter, the order older ListView
        // versions require.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_food_producer_auth_list_header, null);
        mHeaderItemViewHolder = new HeaderItemViewHolder(view);
        mHeaderItemViewHolder.imvProducerAuthAdd.setOnClickListener(this);
        listProducerAuth.addHeaderView(view);
        listProducerAuth.setDivider(null);
        mProducerAuthListAdapter = new ProducerAuthListAdapter(this, mIdentificateList);
        mProducerAuthListAdapter.setItemClickedListener(this);
        listProducerAuth.setAdapter(mProducerAuthListAdapter);
    }

    private void getIdentificationPartnerList() {
        ApiClient.getIdentificationPartnerList(this, new ApiUICallback(this) {
            @Override
            public void onSuccess(ApiResponse response, Object eventTag, Object bizData) {
                super.onSuccess(response, eventTag, bizData);
                // The response is dropped once the activity is finishing or when bizData is not a
                // List, so the currently shown list stays as it was.
                if (!FoodProducerAuthListActivity.this.isFinishing() && bizData instanceof List) {
                    mIdentificateList = (List) bizData;
                    setData();
                }
            }
        });
    }

    void setData() {
        if (mIdentificateList != null) {
            listProducerAuth.setVisibility(View.VISIBLE);
            mProducerAuthListAdapter.setList(mIdentificateList);
            // Example: zero entries show the prompt and tag image with the add_one background;
            // three entries hide both and use the add_two background.
            if (mIdentificateList.size() == 0) {
                mHeaderItemViewHolder.tvProducerAuthPrompt.setVisibility(View.VISIBLE);
                mHeaderItemViewHolder.imvProducerAuthTag.setVisibility(View.VISIBLE);
                mHeaderItemViewHolder.imvProducerAuthAdd.setBackgroundResource(R.drawable.icon_producer_auth_add_one);
            } else {
                mHeaderItemViewHolder.tvProducerAuthPrompt.setVisibility(View.GONE);
                mHeaderItemViewHolder.imvProducerAuthTag.setVisibility(View.GONE);
                mHeaderItemViewHolder.imvProducerAuthAdd.setBackgroundResource(R.drawable.icon_producer_auth_add_two);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imv_producer_auth_add:
                // The add button passes -1 where a row click would pass an existing entry's
                // shopIdentificateId.
                goToEditAuthActivity(-1L);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClicked(AuthBo authBo) {
        if (authBo != null) {
            // A null entry opens nothing.
            goToEditAuthActivity(authBo.shopIdentificateId);
        }
    }

    /**
     * Builds the same EditAuthParams shape that onCreate reads: the given id, the PRODUCER kind
     * and the launch title if present, serialized as JSON under edit_auth_params.
     */
    private void goToEditAuthActivity(Long shopIdentificateId) {
        Intent intent = new Intent(FoodProducerAuthListActivity.this, EditAuthActivity.class);
        EditAuthParams editAuthParams = new EditAuthParams();
        editAuthParams.shopIdentificateId = shopIdentificateId;
        editAuthParams.nativeEditAuthEnum = NativeEditAuthEnum.PRODUCER;
        if (mEditAuthParams != null) {
            editAuthParams.title = mEditAuthParams.title;
        }
        intent.putExtra("edit_auth_params", JSON.toJSONString(editAuthParams));
        startActivity(intent);
    }

    /**
     * Holds the header row's views; the constructor binds them, so the fields are valid once it
     * returns.
     */
    class HeaderItemViewHolder {
        @InjectView(R.id.imv_producer_auth_tag)
        ImageView imvProducerAuthTag;
        @InjectView(R.id.tv_producer_auth_prompt)
        MSTextView tvProducerAuthPrompt;
        @InjectView(R.id.imv_producer_auth_add)
        ImageView imvProducerAuthAdd;

        HeaderItemViewHolder(View headerItemView) {
            ButterKnife.inject(this, headerItemView);
        }
    }
}

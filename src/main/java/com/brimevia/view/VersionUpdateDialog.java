/*
 * Provides an in-layout version-update panel with a close button, an update button and the release
 * notes. show() must run before the update button is used, because it stores the bean that
 * doUpdate reads and builds the ProgressDialog that doUpdate shows. Pressing update hides the
 * panel and then either installs an APK already saved for that version or shows the progress
 * dialog and starts a download. The download call receives this view, and setProgress and
 * dismissUpdateProgressDialog drive the dialog from outside.
 */
package com.brimevia.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brimevia.R;
import com.brimevia.bean.NewVersionBean;
import com.brimevia.utils.FileUtils;
import com.brimevia.utils.VersionUpdateUtils;

import java.io.File;

import static com.brimevia.utils.VersionUpdateUtils.downloadApkFile;
import static com.brimevia.utils.VersionUpdateUtils.genApkPath;
import static com.brimevia.utils.VersionUpdateUtils.isApkDownloading;
import static com.brimevia.utils.VersionUpdateUtils.isApkExist;

public class VersionUpdateDialog extends RelativeLayout {
    private ImageView close;
    private Button update_now;
    private TextView content;
    private NewVersionBean versionBean;
    private ProgressDialog updateProgressDialog;
    private View thisView;
    private RelativeLayout layout_version_update;
    private LinearLayout ll_close;

    private Context context;
    public VersionUpdateDialog(Context context) {
        super(context);
        initView(context);
    }

    public VersionUpdateDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VersionUpdateDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    private void initView(Context context) {
        this.context = context;
        // attachToRoot is true, so the returned view is this layout itself and the lookups below
        // search its inflated children.
        View view = LayoutInflater.from(context).inflate(R.layout.view_version_update,this,true);
        ll_close = view.findViewById(R.id.ll_close);
        content = view.findViewById(R.id.content);
        close = view.findViewById(R.id.close);
        update_now = view.findViewById(R.id.update_now);
        layout_version_update = view.findViewById(R.id.layout_version_update);
        thisView = view;
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);
                // Clearing the reference turns later setProgress and dismissUpdateProgressDialog
                // calls into no-ops until show() builds a new dialog.
                updateProgressDialog = null;
            }
        });
        update_now.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);
                // The shared static flag is set before doUpdate runs, so it is already in place
                // when a download starts.
                VersionUpdateUtils.installAfterDownload = true;
                doUpdate();
            }
        });
        // Swallow clicks so they don't reach views underneath
        layout_version_update.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * versionBean and its getData() must be non-null. Each call builds a fresh ProgressDialog that
     * replaces any earlier reference.
     */
    public void show(NewVersionBean versionBean) {
        this.versionBean = versionBean;
        setVisibility(View.VISIBLE);
        content.setText(versionBean.getData().getContent());
        updateProgressDialog = initUpdateProgressDialog();
        // For a forced update the close row is hidden, which leaves the update button as the only
        // action.
        if(VersionUpdateUtils.isForceUpdate(versionBean)){
            ll_close.setVisibility(View.GONE);
        }
    }

    public void setProgress(int value) {
        // A value is applied only while the dialog is on screen. It is read on the 0–100 scale set
        // by setMax(100), so 45 shows 45%.
        if (updateProgressDialog != null && updateProgressDialog.isShowing()) {
            updateProgressDialog.setProgress(value);
        }
    }


    private ProgressDialog initUpdateProgressDialog() {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle("正在下载更新 ...");
        progressDialog.setIndeterminate(false);
        progressDialog.setMax(100);
        // A non-cancelable dialog cannot be dismissed with Back while the download runs.
        progressDialog.setCancelable(false);
        return progressDialog;
    }

    public void dismissUpdateProgressDialog() {
        if (updateProgressDialog != null && updateProgressDialog.isShowing()) {
            updateProgressDialog.dismiss();
        }
    }

    private void doUpdate(){
        // When the file for this version already exists, it is installed straight from genApkPath
        // and no dialog appears.
        if (isApkExist(this.versionBean.getData().getVersion())) {
            FileUtils.installApk(context,new File(genApkPath(this.versionBean.getData().getVersion(),false)));
        } else {
            updateProgressDialog.show();
            // The static download flag stops repeated taps from starting a second download. The
            // dialog is still shown, and context must be an Activity for the cast to succeed.
            if(!isApkDownloading){
                downloadApkFile((Activity) context,this,this.versionBean.getData().getAppUrl());
            }
        }
    }
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        thisView = null;
    }
}

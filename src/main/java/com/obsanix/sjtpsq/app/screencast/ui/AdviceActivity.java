/*
 * Collects feedback text and contact details and posts them to a feedback server. initData sets up
 * the character counter and the toolbar. The submit button's onClick checks that both fields are
 * filled, then starts an AsnyAdvice task. The task copies the field text on the UI thread and
 * sends a synchronous POST from a background thread. It then dismisses its progress dialog and
 * either closes the screen or reports failure.
 */
package com.obsanix.sjtpsq.app.screencast.ui;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.obsanix.sjtpsq.app.screencast.R;
import com.obsanix.sjtpsq.app.screencast.base.BaseActivity;
import com.obsanix.sjtpsq.app.screencast.utils.NetUtils;
import com.obsanix.sjtpsq.app.screencast.utils.Util;
import com.obsanix.sjtpsq.app.screencast.utils.WatcherText;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

public class AdviceActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.et_content)
    EditText et_content;
    String content;

    @BindView(R.id.et_contact)
    EditText et_contact;
    String contact;

    @BindView(R.id.tv_wordxz)
    TextView tv_wordxz;
    @BindView(R.id.btn_submit)
    Button btn_submit;
    @BindView(R.id.widget_toolbar)
    Toolbar toolbar;
    private ProgressDialog pd;
    /**
     * Sent as the apptype form parameter with every submission.
     */
    private String apptype = "4";
    private String appname;

    @Override
    protected void initListener() {

    }

    @Override
    public int getLayoutRes() {
        return R.layout.act_advice;
    }

    @Override
    protected void initData() {
        // The watcher gets a limit of 280 along with the content field and the tv_wordxz view, and
        // it receives every edit made to the content.
        WatcherText watcher = new WatcherText(280, et_content, this, tv_wordxz);
        et_content.addTextChangedListener(watcher);
        appname = getString(R.string.app_name);
        toolbar.setTitle("意见反馈");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    @OnClick({R.id.btn_submit})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                // Both checks return before any task starts, so an empty content or contact field
                // only shows a short toast.
                if (Util.isEmpty(et_content.getText().toString())) {
                    Toast.makeText(this, "说点什么吧!", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (Util.isEmpty(et_contact.getText().toString())) {
                    Toast.makeText(this, "联系方式不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A fresh task is built on each click because an AsyncTask instance can be
                // executed only once.
                AsnyAdvice asny = new AsnyAdvice();
                asny.execute();
                break;

        }
    }

    class AsnyAdvice extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is indeterminate and cancelable. The field text is read here because
            // doInBackground runs off the UI thread and must not touch views.
            pd = ProgressDialog.show(AdviceActivity.this, null, "提交数据", true, true);
            content = et_content.getText().toString();
            contact = et_contact.getText().toString();
        }

        @Override
        protected String doInBackground(Void... voids) {
            // Stays empty if there is no response, no body, or reading the body fails, and an
            // empty result later counts as a failed submit.
            String result = "";
            Map<String, String> params = new HashMap<>();
            params.put("advice", content);
            params.put("appname", appname);
            params.put("apptype", apptype);
            params.put("contact", contact);
            params.put("remark", "");
            Response response = NetUtils.getInstance().postDataSynToNet(params, "https://www.feedback-server.example/InsertAdvice");
            try {
                if (response != null && response.body() != null) {
                    result = response.body().string();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            pd.dismiss();
            // Success means the body contains the character 1 anywhere, for example a body of 1 or
            // of {"code":1}.
            if (s != null && s.contains("1")) {
                Toast.makeText(AdviceActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                Toast.makeText(AdviceActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
            }
        }
    }
}

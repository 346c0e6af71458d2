/*
 * Shows one RmtsBook handed over as the serializable "obj" extra, and lets the user step to
 * neighbouring books, ask for youhui data, read the book's PDF or place a call. The book field is
 * the shared state: main sets it, getNearBook replaces it from the server on a background thread,
 * and reFreshUi copies it into the views on the UI thread. The click handlers show a progress
 * dialog first and rely on dismiss, failed or reFreshUi to close it. Both Handlers are created on
 * the UI thread, so their messages are handled there even when background work sends them.
 */
package com.elladex.zgklt.activitys;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.artifex.mupdfdemo.MuPDFActivity;
import com.download.DownloadConfig;
import com.download.DownloadManager;
import com.elladex.base.activity.BaseActivity;
import com.elladex.base.http.HttpUtil;
import com.elladex.base.log.LogUtil;
import com.elladex.base.utils.DialogUtil;
import com.elladex.zgklt.activitys.async.AsyncYanZhengRunner;
import com.elladex.zgklt.alert.RmtsYouHuiAlert;
import com.elladex.zgklt.bean.RmtsBook;
import com.elladex.zgklt.exam.R;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <p>
 * Title: 热门图书详情
 * </p>
 */
@EActivity(R.layout.activity_rmts_book_detail)
public class RmtsBookDetailActivity extends BaseActivity
{
    
    /**
     * Passed to LogUtil.i with each log call in this class.
     */
    private static final boolean debug = true;
    
    private static final String TAG = RmtsBookDetailActivity.class.getSimpleName();
    
    @ViewById(R.id.back_btn)
    Button mBackBtn;
    @ViewById(R.id.TextView1)
    TextView title;
    @ViewById(R.id.zuozhe)
    TextView zuozhe;
    @ViewById(R.id.price)
    TextView price;
    @ViewById(R.id.goumaiqudao)
    TextView goumaiqudao;
    @ViewById(R.id.shiyongfanwei)
    TextView shiyongfanwei;
    @ViewById(R.id.youhui)
    TextView youhui;
    @ViewById(R.id.tushujianjie)
    TextView tushujianjie;
    
    @ViewById(R.id.ImageView1)
    ImageView imageView1;
    @ViewById(R.id.ImageView2)
    ImageView imageView2;
    @ViewById(R.id.ImageView3)
    ImageView imageView3;
    @ViewById(R.id.youhuiImage)
    ImageView youhuiImage;
    
    /**
     * The book currently on screen; main sets it and getNearBook overwrites it.
     */
    private RmtsBook book = null;
    
    @Click(R.id.back_btn)
    void backToHome()
    {
        finish();
    }
    
    /**
     * 获取优惠码
     */
    @Click(R.id.youhui)
    void youhui()
    {
        DialogUtil.showProgressDialog(this, getString(R.string.wait), getString(R.string.data_accessing));
        try
        {
            // Built here on the UI thread, so the reply from AsyncYanZhengRunner is handled on
            // that thread. msg.obj is read as a JSON string whose "data" field becomes the text
            // shown in RmtsYouHuiAlert.
            Handler handler = new Handler()
            {
                @Override
                public void handleMessage(Message msg)
                {
                    super.handleMessage(msg);
                    String objStr = null;
                    try
                    {
                        JSONObject jsonObject = new JSONObject((String)msg.obj);
                        objStr = jsonObject.getString("data");
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    // Any parse failure leaves objStr null, which leads to the get_fail toast
                    // instead of the alert.
                    dismiss();
                    if (objStr == null)
                    {
                        Toast.makeText(RmtsBookDetailActivity.this, R.string.get_fail, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    alertSuccess(objStr);
                }
            };
            // If starting the request throws, the catch below closes the dialog.
            AsyncYanZhengRunner.get(this, handler, book);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            dismiss();
        }
        
    }
    
    /**
     * 提示成功
     * 
     * @param data 返回的优惠信息
     */
    @UiThread
    public void alertSuccess(String data)
    {
        RmtsYouHuiAlert alert = new RmtsYouHuiAlert(this, data);
        alert.show();
    }
    
    /**
     * 上一本
     */
    @Click(R.id.imageView1)
    void preBook()
    {
        DialogUtil.showProgressDialog(this, getString(R.string.wait), getString(R.string.data_accessing));
        // The dialog shown above is closed by the outcome of getNearBook: reFreshUi or dismiss on
        // success, and failed on an exception.
        getNearBook("before");
    }
    
    /**
     * 下一本
     */
    @Click(R.id.imageView3)
    void nextBook()
    {
        DialogUtil.showProgressDialog(this, getString(R.string.wait), getString(R.string.data_accessing));
        getNearBook("after");
    }
    
    /**
     * 在线阅读
     */
    @Click(R.id.imageView2)
    void view()
    {
        try
        {
            String url = book.getPdf();
            // Keeps the last slash: a url ending in /b.pdf gives the name /b.pdf, so both the File
            // lookup and the string concatenation below point under DOWNLOAD_PATH. A url with no
            // slash makes substring throw, and the catch below only prints it.
            String name = url.substring(url.lastIndexOf("/"), url.length());
            File f = new File(DownloadConfig.DOWNLOAD_PATH, name);
            
            // If the file is missing locally, DownloadManager shows its notice dialog for the url;
            // if it exists, it opens in MuPDFActivity.
            if (!f.exists())
            {
                DownloadManager manager = new DownloadManager(this);
                manager.showNoticeDialog(url, "热门图书");
            }
            else
            {
                Uri uri = Uri.parse(DownloadConfig.DOWNLOAD_PATH + name);
                Intent intent = new Intent(this, MuPDFActivity.class);
                intent.putExtra("title", "热门图书");
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(uri);
                startActivity(intent);
            }
            
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
    }
    
    /**
     * 打电话
     */
    @Click(R.id.tel)
    void phone()
    {
        Intent intent = new Intent();
        // ACTION_CALL dials the number directly, which Android allows only with the CALL_PHONE
        // permission.
        intent.setAction(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:4000000000"));
        startActivity(intent);
    }
    
    @AfterViews
    void main()
    {
        // Expects the caller to put the book in the "obj" extra, as RmtsBookListActivity does;
        // reFreshUi uses it at once.
        book = (RmtsBook)getIntent().getSerializableExtra("obj");
        reFreshUi(book);
    }
    
    /**
     * Runs on a background thread. In the server reply, a "result" of "0" means success, and the
     * "data" string is a JSON array of books.
     */
    @Background
    void getNearBook(String action)
    {
        Gson gson = new Gson();
        try
        {
            String result = "";
            // Any action other than "before" requests the following book.
            if ("before".equals(action))
            {
                result =
                    HttpUtil.getString(String.format(
                        "http://books.example/api/admin/webservice.php?m=HotBookApi" +
                            "&a=hotBookContext&id=%s&action=before", book.getId()));
            }
            else
            {
                result =
                    HttpUtil.getString(String.format(
                        "http://books.example/api/admin/webservice.php?m=HotBookApi" +
                            "&a=hotBookContext&id=%s&action=after", book.getId()));
            }
            
            JSONObject jsonObject = new JSONObject(result);
            String objResult = jsonObject.getString("result");
            if ("0".equals(objResult))
            {
                String objStr = jsonObject.getString("data");
                JSONArray array = new JSONArray(objStr);
                if (array.length() > 0)
                {
                    // Each element overwrites book, so the last one in the array is kept. An empty
                    // array leaves book unchanged, and the current book is drawn again.
                    for (int i = 0; i < array.length(); i++)
                    {
                        book = gson.fromJson(array.getString(i), RmtsBook.class);
                    }
                }
                reFreshUi(book);
                dismiss();
            }
            else
            {
                // A result other than "0" closes the dialog and posts to mHandler, which shows the
                // toast on the UI thread.
                dismiss();
                Message message = new Message();
                mHandler.sendMessage(message);
            }
        }
        catch (JsonSyntaxException e)
        {
            // A reply that cannot be parsed ends in failed, which closes the dialog and shows
            // get_fail.
            failed();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            failed();
        }
        LogUtil.i(debug, TAG, " RmtsBookDetailActivity getNearBook ");
    }
    
    /**
     * Created during construction on the UI thread, so the empty message from getNearBook is
     * handled there and its toast is shown on that thread.
     */
    Handler mHandler = new Handler()
    {
        
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            Toast.makeText(RmtsBookDetailActivity.this, "已经没有了", Toast.LENGTH_SHORT).show();
        }
        
    };
    
    @UiThread
    void dismiss()
    {
        DialogUtil.dismissProgressDialog();
    }
    
    @UiThread
    void failed()
    {
        DialogUtil.dismissProgressDialog();
        Toast.makeText(this, R.string.get_fail, Toast.LENGTH_SHORT).show();
    }
    
    /**
     * Takes a book argument, but every field is read from the book field; the argument is only
     * logged.
     */
    @UiThread
    void reFreshUi(RmtsBook book)
    {
        LogUtil.i(debug, TAG, "【RmtsBookDetailActivity.reFreshUi()】" + "【book=" + book.toString() + "】");
        title.setText(this.book.getName());
        zuozhe.setText(this.book.getAuthor());
        price.setText(this.book.getPrice() + "元");
        shiyongfanwei.setText(this.book.getShiyongfanwei());
        goumaiqudao.setText(this.book.getGoumaiqudao());
        // A youhui value of "1" shows youhuiImage and hides the youhui text, the view wired to the
        // youhui() click. Any other value, including null, shows the text instead.
        if ("1".equals(this.book.getYouhui()))
        {
            youhui.setVisibility(View.GONE);
            youhuiImage.setVisibility(View.VISIBLE);
        }
        else
        {
            youhui.setVisibility(View.VISIBLE);
            youhuiImage.setVisibility(View.GONE);
        }
        // The info text is parsed as HTML, so any markup in it is rendered after the black label.
        Spanned sp =
            Html.fromHtml("<font color='black'>" + "【图书简介】" + "</font> " + this.book.getInfo() + " ");
        tushujianjie.setText(sp);
        ImageLoader.getInstance().displayImage(this.book.getImage(), imageView2);
        // Closing the dialog here covers the paths that reach this method after a network call.
        DialogUtil.dismissProgressDialog();
    }
    
}

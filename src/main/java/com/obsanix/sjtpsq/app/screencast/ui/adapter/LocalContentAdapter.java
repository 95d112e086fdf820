/*
 * Shows a list of Cling DIDL objects as rows. Containers get a type icon and a label; items get
 * their title, an optional duration, and either a thumbnail or an icon chosen from their first
 * resource URL. Rows are inflated from one layout and bound through ContentHolder, and taps go to
 * the ItemClickListener with the row's position and object. iList runs parallel to objectList with
 * one "image" slot per object; intBitmap resets it and loadBitmap fills it from a background
 * thumbnail lookup, but onBindViewHolder does not read it.
 */
package com.obsanix.sjtpsq.app.screencast.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.obsanix.sjtpsq.app.screencast.R;
import com.obsanix.sjtpsq.app.screencast.VApplication;
import com.obsanix.sjtpsq.app.screencast.listener.ItemClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.fourthline.cling.support.model.DIDLObject;
import org.fourthline.cling.support.model.container.Container;
import org.fourthline.cling.support.model.item.Item;

public class LocalContentAdapter extends RecyclerView.Adapter<LocalContentAdapter.ContentHolder> {

    private LayoutInflater layoutInflater;
    /**
     * The caller's list is kept, not copied. Changes to it need refresh or a notify call before
     * rows reflect them.
     */
    private List<DIDLObject> objectList;
    private ItemClickListener clickListener;
    Context mContext;

    /**
     * Glide options shared by every row. The placeholder shows while a thumbnail load runs.
     */
    RequestOptions requestOptions;
    /**
     * Index-aligned with objectList: entry i maps "image" to null until loadBitmap stores a Bitmap
     * for position i.
     */
    private List<HashMap<String, Object>> iList; //(视频)小图

    public LocalContentAdapter(Context context, List<DIDLObject> objectList) {
        this.objectList = objectList;
        this.mContext = context;
        layoutInflater = LayoutInflater.from(context);
        requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.glide_default_picture); 
        // Makes iList the same size as objectList from the start.
        intBitmap(objectList);
    }

    /**
     * Replaces iList with objectList.size() new maps, each holding "image" mapped to null. For
     * example, 5 objects give 5 empty slots, and any stored bitmaps are discarded.
     */
    public void intBitmap(List<DIDLObject> objectList) {
        iList = new ArrayList<>();
        HashMap<String, Object> iMap;
        for (int i = 0; i < objectList.size(); i++) {
            iMap = new HashMap<>();
            iMap.put("image",null);
            iList.add(iMap);
        }
    }

    @NonNull
    @Override
    public ContentHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.item_localfile_layout, parent, false);
        return new ContentHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ContentHolder holder, int position) {
        // Each row falls into one of three cases: Container, Item, or any other DIDLObject. The
        // last case only resets icon visibility.
        DIDLObject didlObject = objectList.get(position);
        if (didlObject instanceof Container) {
            Container container = (Container) didlObject;
            holder.iconView.setVisibility(View.VISIBLE);
            holder.img_file.setVisibility(View.GONE);
            final String title = container.getTitle();
            // The titles Audios, Images and Videos get Chinese labels and matching icons. Any
            // other title is shown as is, with a generic icon.
            if (title.equals("Audios")) {
                holder.nameView.setText("音频");
                holder.iconView.setImageResource(R.mipmap.ic_file_audio);
            } else if (title.equals("Images")) {
                holder.nameView.setText("图片");
                holder.iconView.setImageResource(R.mipmap.ic_file_image);
            } else if (title.equals("Videos")) {
                holder.nameView.setText("视频");
                holder.iconView.setImageResource(R.mipmap.ic_file_video);
            } else {
                holder.nameView.setText(title);
                holder.iconView.setImageResource(R.mipmap.ic_file_other);
            }
        } else if (didlObject instanceof Item) {
            Item items = (Item) didlObject;
            // Only the first resource is used. Its value is the URL that decides the row's look,
            // and its duration is an optional time string.
            String itemPaht = items.getResources().get(0).getValue();
            String duration = items.getResources().get(0).getDuration();
            if (duration != null) {
                // Drops the first three characters when the duration starts with "00", so
                // "00:03:25" shows as "03:25". A value like "01:03:25" is shown whole.
                if (duration.startsWith("00")&& duration.length()>3){
                    holder.nameView.setText(items.getTitle() + "\n\n" + duration.substring(3));
                }else {
                    holder.nameView.setText(items.getTitle() + "\n\n" + duration);
                }
            } else {
                holder.nameView.setText(items.getTitle());
            }
            // The URL segment decides the look. Video and image resources show img_file, while
            // audio and everything else show iconView.
            if (!itemPaht.isEmpty() && itemPaht.contains("9788/video/")) {
                // Every branch sets both visibilities, because a recycled holder may still carry
                // another row's state.
                holder.iconView.setVisibility(View.GONE);
                holder.img_file.setVisibility(View.VISIBLE);
                if (VApplication.isShowXM) {  //（如果开启展示小图开关）
                    // Rebuilds a local file path from the URL and the item title, and Glide loads
                    // the thumbnail from that file.
                    String localPath = getFilePath(itemPaht, items.getTitle()); //转换路径
                    Glide.with(mContext)
                            .load(Uri.fromFile(new File(localPath)))
                            .apply(requestOptions)
                            .into(holder.img_file);
                } else {
                    holder.img_file.setImageResource(R.drawable.glide_default_picture); //默认小图
                }


            } else if (!itemPaht.isEmpty() && itemPaht.contains("9788/image/")) {
                holder.iconView.setVisibility(View.GONE);
                holder.img_file.setVisibility(View.VISIBLE);
                // Unlike the video branch, this path is always rebuilt from the URL's /storage/
                // part.
                String localPath = getImagePath(itemPaht, items.getTitle());
                // An empty rebuilt path falls back to the placeholder drawable.
                if (!localPath.isEmpty()) {
                    if (VApplication.isShowXM) {  //（如果开启展示小图开关）
                        Glide.with(mContext)
                                .load(new File(localPath))
                                .apply(requestOptions)
                                .into(holder.img_file);
                        
                    } else {
                        holder.img_file.setImageResource(R.drawable.glide_default_picture); //默认小图
                    }

                } else {
                    holder.img_file.setImageResource(R.drawable.glide_default_picture); //默认小图
                }
            } else if (!itemPaht.isEmpty() && itemPaht.contains("9788/audio/")) {
                holder.iconView.setVisibility(View.VISIBLE);
                holder.img_file.setVisibility(View.GONE);
                holder.iconView.setImageResource(R.drawable.ic_audio);
            } else {
                holder.iconView.setVisibility(View.VISIBLE);
                holder.img_file.setVisibility(View.GONE);
                holder.iconView.setImageResource(R.drawable.glide_default_picture);
            }

        } else {
            holder.iconView.setVisibility(View.VISIBLE);
            holder.img_file.setVisibility(View.GONE);
        }
        // A new listener is attached on every bind. It reports the position and object captured at
        // this bind, and does nothing until setItemClickListener has been called.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onItemAction(position, didlObject);
                }
            }
        });
    }

    /**
     * Keeps the URL from its first /storage/ segment (or else /data/) up to the last slash, then
     * appends the title, adding the URL's extension when the title has no dot. For example,
     * ".../video/storage/emulated/0/Movies/a1.mp4" with title "clip" gives
     * "/storage/emulated/0/Movies/clip.mp4", and title "clip.mkv" gives ".../Movies/clip.mkv". A
     * URL containing neither word is returned unchanged, and an empty URL gives null.
     */
    public String getFilePath(String local, String name) {
        String localPath;
        if (local.isEmpty()) return null;
        if (local.contains("storage")) {
            String mPath = local.substring(local.indexOf("/storage/"), local.lastIndexOf("/") + 1);
            String mFormat = local.substring(local.lastIndexOf("."));
            if (name.contains(".")) {
                localPath = mPath + name;
            } else {
                localPath = mPath + name + mFormat;
            }

        } else if (local.contains("data")) {
            String mPath = local.substring(local.indexOf("/data/"), local.lastIndexOf("/") + 1);
            String mFormat = local.substring(local.lastIndexOf("."));
            if (name.contains(".")) {
                localPath = mPath + name;
            } else {
                localPath = mPath + name + mFormat;
            }
        } else {
            localPath = local;
        }
        return localPath;
    }
    /**
     * Does the same rebuild as getFilePath's /storage/ branch, with no other cases: the directory
     * from /storage/ to the last slash, plus the title, plus the URL's extension when the title
     * lacks a dot. Empty input gives null.
     */
    public String getImagePath(String local, String name) {
        String localPath;
        if (local.isEmpty()) return null;
        String mPath = local.substring(local.indexOf("/storage/"), local.lastIndexOf("/") + 1);
        String mFormat = local.substring(local.lastIndexOf("."));
        if (name.contains(".")) {
            localPath = mPath + name;
        } else {
            localPath = mPath + name + mFormat;
        }
        return localPath;
    }

    /**
     * 异步加载缩略图
     */
    public void loadBitmap(Context context, long id, final LocalContentAdapter adapter, final int position) {
        // Looks up MediaStore's mini video thumbnail for the given media id on a background
        // thread. Back on the main thread, it stores the bitmap in iList at position and redraws
        // the whole adapter. A null bitmap changes nothing.
        new AsyncTask<Long, Void, Bitmap>() {

            @Override
            protected Bitmap doInBackground(Long... integers) {
                Log.d("LocalContentAdapter","开始获取图片：第"+position+"个图片");
                return MediaStore.Video.Thumbnails.getThumbnail(context.getContentResolver(), integers[0], MediaStore.Video.Thumbnails.MINI_KIND, null);
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                super.onPostExecute(bitmap);
                Log.d("LocalContentAdapter","完成获取图片：第"+position+"个图片");
                if (bitmap != null) { //获取小图成功
                    //设置小图
                    if (iList != null && iList.size() > position) {
                        iList.get(position).put("image",  bitmap);
                    }
                    // Notifies the adapter passed in as an argument, which need not be this one.
                    adapter.notifyDataSetChanged();
                }
            }

        }.execute(id);
    }
    @Override
    public int getItemCount() {
        return objectList.size();
    }

    /**
     * Requests a full redraw first, then rebuilds iList to the current objectList size, which also
     * drops any stored bitmaps.
     */
    public void refresh() {
        notifyDataSetChanged();
        intBitmap(objectList);
    }

    public void setItemClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * ButterKnife.bind fills the three fields through the generated ContentHolder_ViewBinding
     * class.
     */
    static class ContentHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.text_name)
        TextView nameView;
        @BindView(R.id.img_icon)
        ImageView iconView;
        @BindView(R.id.img_file)
        ImageView img_file;

        public ContentHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }
    }
}

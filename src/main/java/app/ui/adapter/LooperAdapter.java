/*
 * Shows image URLs in a RecyclerView, one item per URL, each item's root view being the ImageView
 * it loads into. Binding loads the URL with Glide as an ARGB_8888 bitmap, rounded by a
 * RoundTransform whose radius is 10 dp converted to pixels. A null list means no items.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;

import b.t.Utils;

import com.lin.linbase.base.BaseActivity;
import com.lin.wenyuan.R;

import java.util.List;

import transform.RoundTransform;

public class LooperAdapter extends RecyclerView.Adapter<LooperAdapter.LooperViewHolder> {
    public BaseActivity activity;
    public LayoutInflater inflater;
    public List<String> items;

    public LooperAdapter(BaseActivity activity, List<String> items) {
        this.activity = activity;
        this.inflater = activity.getLayoutInflater();
        this.items = items;
    }

    @NonNull
    @Override
    public LooperViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LooperViewHolder(inflater.inflate(R.layout.item_adapter_looper, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull LooperViewHolder holder, int position) {
        String url = items.get(position);

        int corner = Utils.dp2px(activity, 10.0F);
        // The cast holds only when the root of item_adapter_looper is an ImageView; otherwise
        // binding throws ClassCastException.
        ImageView imageView = (ImageView) holder.itemView;
        Context context = imageView.getContext();
        // 宿主Activity已销毁时不再加载图片
        if (!(context instanceof BaseActivity) || !((BaseActivity) context).isDestroyed()) {
            Glide.with(imageView.getContext())
                    .asBitmap()
                    .load(url)
                    .format(DecodeFormat.PREFER_ARGB_8888)
                    .transform(new RoundTransform(corner))
                    .into(imageView);
        }
    }

    @Override
    public int getItemCount() {
        return (items == null) ? 0 : items.size();
    }

    /**
     * Carries nothing beyond itemView, since binding works on the root view directly.
     */
    public class LooperViewHolder extends RecyclerView.ViewHolder {
        public LooperViewHolder(View itemView) {
            super(itemView);
        }
    }
}

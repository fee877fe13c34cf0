/*
 * Wraps Glide 3 calls with the app's placeholder and error images and picks the scaling, caching
 * and animation for each use: list images, rounded images, avatars, fixed-size module images and
 * large images with a thumbnail, plus cache clearing and cancelling. The Context overloads send
 * URLs ending in "gif" to setGifImage, so the static-image options are not applied there.
 */
package cn.com.draroro.utils;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import cn.com.draroro.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class GlideLoader {

	public static void setImageWithRound(Context context, ImageView image, String url, int round) {
		// endsWith is case-sensitive and checks the whole URL, so ".GIF" or a gif URL with a query
		// string takes the static path. A null url throws NullPointerException.
		if (url.endsWith("gif")) {
			setGifImage(context, image, url);
		} else {
			// round is handed to GlideRoundTransform, which is used as the bitmap transform.
			Glide.with(context).load(url).error(R.mipmap.ic_frag_main_head_empty).bitmapTransform(new GlideRoundTransform(context, round)).crossFade().into(image);
		}
	}

	public static void setImage(Context context, ImageView image, String url) {
		if (url.endsWith("gif")) {

			setGifImage(context, image, url);
		} else {
			// SOURCE keeps the downloaded original on disk rather than the resized result.
			Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.SOURCE)
					.dontAnimate()
					.error(R.mipmap.ic_frag_main_head_empty)
					.crossFade().centerCrop().into(image);
		}
	}

	public static void setPhotoViewImage(Context context, ImageView image, String url) {
		if (url.endsWith("gif")) {
			setGifImage(context, image, url);
		} else {
			Glide.with(context)
					.load(url)
					.error(R.mipmap.ic_frag_main_head_empty).crossFade().fitCenter().into(image);
		}
	}

	public static void setImage(Fragment fragment, ImageView image, String url) {
		Glide.with(fragment)
				.load(url).centerCrop().placeholder(R.mipmap.ic_frag_main_head_empty)
				.error(R.mipmap.ic_frag_main_head_empty).crossFade().into(image);
	}

	public static void setGifImage(Activity activity, ImageView image, String url) {
		Glide.with(activity).load(url).placeholder(R.mipmap.ic_frag_main_head_empty).error(R.mipmap.ic_frag_main_head_empty).crossFade().into(image);
	}

	public static void setGifImage(Fragment fragment, ImageView image, String url) {
		// asGif forces animated decoding, so a non-gif URL ends in the error image. The Context
		// and Activity variants leave the type to Glide.
		Glide.with(fragment).load(url).asGif().placeholder(R.mipmap.ic_frag_main_head_empty).error(R.mipmap.ic_frag_main_head_empty).crossFade().into(image);
	}

	public static void setGifImage(Context context, ImageView image, String url) {
		Glide.with(context).load(url).placeholder(R.mipmap.ic_frag_main_head_empty).error(R.mipmap.ic_frag_main_head_empty).crossFade().into(image);
	}

	public static void setMouduleImage(Context context, ImageView image, String url, int width, int height) {
		if (url.endsWith("gif")) {
			setGifImage(context, image, url);
		} else {
			// override decodes at width by height pixels instead of the view's size.
			Glide.with(context).load(url).centerCrop().override(width, height).placeholder(R.mipmap.ic_frag_main_head_empty)
					.error(R.mipmap.ic_frag_main_head_empty).into(image);
		}
	}

	public static void setMouduleImage(Activity activity, ImageView image, String url, int width, int height) {
		Glide.with(activity).load(url).centerCrop().override(width, height).placeholder(R.mipmap.ic_frag_main_head_empty)
				.error(R.mipmap.ic_frag_main_head_empty).into(image);
	}

	public static void setMouduleImage(Fragment fragment, ImageView image, String url, int width, int height) {
		Glide.with(fragment)
				.load(url).centerCrop().override(width, height).placeholder(R.mipmap.ic_frag_main_head_empty)
				.error(R.mipmap.ic_frag_main_head_empty).into(image);
	}

	/** 设置头像 */
	public static void setHeadImage(Context context, ImageView imageview, String url) {
		// NONE skips the disk cache, so an avatar replaced under the same URL is downloaded again.
		Glide.with(context).load(url).centerCrop().placeholder(R.mipmap.ic_frag_main_head_empty).error(R.mipmap.ic_frag_main_head_empty)
				.diskCacheStrategy(DiskCacheStrategy.NONE)
				.dontAnimate()
				.into(imageview);
	}

	/**
	 * 设置头像
	 */
	public static void setHeadImage(Activity activity, ImageView imageview, String url) {
		Glide.with(activity).load(url).centerCrop().placeholder(R.mipmap.ic_frag_main_head_empty)
				.error(R.mipmap.ic_frag_main_head_empty).diskCacheStrategy(DiskCacheStrategy.NONE).dontAnimate().into(imageview);

	}

	/** 设置头像 */
	public static void setHeadImage(Fragment f, ImageView imageview, String url) {
		Glide.with(f).load(url).centerCrop().placeholder(R.mipmap.ic_frag_main_head_empty).diskCacheStrategy(DiskCacheStrategy.NONE).dontAnimate().into(imageview);
	}

	public static void clearImgeCache(final Context context) {

		new Thread(new Runnable() {
			@Override
			public void run() {
				// Glide needs clearDiskCache off the main thread and clearMemory on it, hence the
				// split. The disk clear may still be running after this method returns.
				Glide.get(context).clearDiskCache();// 清除硬盘缓存
			}
		}).start();
		Glide.get(context).clearMemory();// 清除内存缓存
	}

	public static void setResourceImage(Context context, ImageView targetView, int resourceId) {
		Glide.with(context).load(resourceId).centerCrop().into(targetView);
	}

	public static void setWelcomeImage(Activity activity, ImageView image, String url) {
		Glide.with(activity).load(url).fitCenter().crossFade().into(image);
	}

	/** 大图片 */
	public static void loadBigImag(Activity activity, ImageView imageView, String url, String thumbnailUrl) {
		// The thumbnail request runs alongside the main one and is shown until the full image
		// arrives.
		Glide.with(activity)
				.load(url)
				.thumbnail(Glide.with(activity).load(thumbnailUrl))
				.into(imageView);
	}

	/** 大图片 */
	public static void loadBigImag(Activity activity, ImageView imageView, String url) {
		Glide.with(activity)
				.load(url)
				.into(imageView);
	}

	/**
	 * 取消当前加载的图片
	 */
	public static void stopCurrentRequest(ImageView img) {
		// Cancels any pending load for this view and releases what it holds.
		Glide.clear(img);
	}

}

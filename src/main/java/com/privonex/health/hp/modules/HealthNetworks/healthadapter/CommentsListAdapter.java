/*
 * Shows a list of comments, one row per CommentsListModel, with the author's picture, name,
 * comment text and relative time. Recycled rows keep their views in a ListItemWraper stored as the
 * row's tag, so the lookups run only when a row is first inflated. Taps on a row are passed with
 * the row position to an OnItemClickListener, if one has been set.
 */
package com.privonex.health.hp.modules.HealthNetworks.healthadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import app.base.BaseActivity;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.imageview.CachedCircularImageView;
import com.privonex.health.hp.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hp.customview.textview.SmallTextView;
import com.privonex.health.hp.modules.HealthNetworks.healthmodel.CommentsListModel;

import java.util.ArrayList;

import app.util.AppUtils;

public class CommentsListAdapter extends BaseAdapter
{

	public LayoutInflater layoutInflater;
	public ListView listView;
	public BaseActivity baseActivity;
	public ArrayList<CommentsListModel> commentsListModels;
	/**
	 * Only stored and returned through the accessors below. getView does not read it.
	 */
	public boolean isPagination = false;
	public OnItemClickListener onItemClickListener;

	public CommentsListAdapter(BaseActivity baseActivity, ListView listView, ArrayList<CommentsListModel> commentsListModels)
	{

		this.listView = listView;
		this.baseActivity = baseActivity;
		this.commentsListModels = commentsListModels;
		layoutInflater = LayoutInflater.from(baseActivity);
	}

	public boolean isPagination()
	{
		return isPagination;
	}

	public void setIsPagination(boolean isPagination)
	{
		this.isPagination = isPagination;
	}

	@Override
	public int getCount()
	{
		return commentsListModels.size();
	}

	@Override
	public Object getItem(int position)
	{
		return commentsListModels.get(position);
	}

	@Override

	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent)
	{

		// A new row is inflated and its holder tagged, while a recycled row reuses the holder from
		// its tag. Either way setValues rebinds every field.
		ListItemWraper listItemWraper = null;
		if (view == null)
		{
			view = layoutInflater.inflate(R.layout.adapter_comment_list_row, null);
			listItemWraper = new ListItemWraper(view);
			view.setTag(listItemWraper);
		}
		else
		{
			listItemWraper = (ListItemWraper) view.getTag();
		}
		setValues(listItemWraper, position, view);
		return view;
	}

	private void setValues(ListItemWraper wraper, final int position, View view)
	{
		// The error and loading drawables are set before each load so they apply to whichever URL
		// is loaded next.
		wraper.getImageViewUser().imageOnLoadingError = R.drawable.default_doctor_icon_on_error;
		wraper.getImageViewUser().loadingImage = R.drawable.loading;
		// A null picture and the literal text "null", in any case, are both treated as missing,
		// and an empty URL is loaded instead.
		if (commentsListModels.get(position).getProfileImg() != null && !commentsListModels.get(position).getProfileImg().equalsIgnoreCase("null"))
		{
			wraper.getImageViewUser().loadImage(commentsListModels.get(position).getProfileImg(), 2);
		}
		else
			wraper.getImageViewUser().loadImage("", 2);
		wraper.getImageViewUser().setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{

			}
		});
		wraper.getImageViewUser().setScaleType(ImageView.ScaleType.CENTER_CROP);
		wraper.getTextViewNameText().setText(commentsListModels.get(position).getName());
		wraper.getTextViewCommentDet().setText(commentsListModels.get(position).getComment());
		// AppUtils.getTimeAgo turns the creation value into relative text rather than showing it
		// as a date.
		wraper.getTextViewCommentTime().setText(AppUtils.getTimeAgo(commentsListModels.get(position).getCreated()));
		// The listener is replaced on every bind, so a recycled row reports its current position
		// rather than the one it was first created for.
		wraper.getPaperButtonAskQuestionRowBAse().setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				if (onItemClickListener != null)
				{
					onItemClickListener.itemClickListener(view, position);
				}
			}
		});
	}

	public void refreshlist()
	{
		// Call after changing the list passed to the constructor, since the adapter keeps that
		// same list and does not copy it.
		notifyDataSetChanged();
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener)
	{
		this.onItemClickListener = onItemClickListener;
	}

	public interface OnItemClickListener
	{
		public void itemClickListener(View view, int position);
	}

	/**
	 * >------------------< Listview Wraper >-------------------<
	 */

	public class ListItemWraper
	{
		public CachedCircularImageView imageViewUser;
		public RelativeLayout paperButtonAskQuestionRowBAse;
		public MediumTextViewSecondary textViewName;
		public SmallTextView textViewCommentDet;
		public SmallTextView textViewCommentTime;

		public CachedCircularImageView getImageViewUser()
		{
			return imageViewUser;
		}

		public void setImageViewUser(CachedCircularImageView imageViewUser)
		{
			this.imageViewUser = imageViewUser;
		}

		public RelativeLayout getPaperButtonAskQuestionRowBAse()
		{
			return paperButtonAskQuestionRowBAse;
		}

		public void setPaperButtonAskQuestionRowBAse(RelativeLayout paperButtonAskQuestionRowBAse)
		{
			this.paperButtonAskQuestionRowBAse = paperButtonAskQuestionRowBAse;
		}

		public MediumTextViewSecondary getTextViewNameText()
		{
			return textViewName;
		}

		public void setTextViewNameText(MediumTextViewSecondary textViewName)
		{
			this.textViewName = textViewName;
		}

		public SmallTextView getTextViewCommentDet()
		{
			return textViewCommentDet;
		}

		public void setTextViewCommentDet(SmallTextView textViewCommentDet)
		{
			this.textViewCommentDet = textViewCommentDet;
		}

		public SmallTextView getTextViewCommentTime()
		{
			return textViewCommentTime;
		}

		public void setTextViewCommentTime(SmallTextView textViewCommentTime)
		{
			this.textViewCommentTime = textViewCommentTime;
		}

		/**
		 * Runs once per inflated row, looking up the five child views the row needs. The name text
		 * lives under the id textViewTitle2.
		 */
		public ListItemWraper(View view)
		{
			setImageViewUser((CachedCircularImageView) view.findViewById(R.id.imageViewUser));
			setPaperButtonAskQuestionRowBAse((RelativeLayout) view.findViewById(R.id.paperButtonAskQuestionRowBAse));
			setTextViewNameText((MediumTextViewSecondary) view.findViewById(R.id.textViewTitle2));
			setTextViewCommentDet((SmallTextView) view.findViewById(R.id.textViewCommentDet));
			setTextViewCommentTime((SmallTextView) view.findViewById(R.id.textViewCommentTime));
		}
	}
}

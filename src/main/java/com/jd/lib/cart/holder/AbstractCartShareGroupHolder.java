/*
 * Binds one group header row of the share list: the checkbox mirrors the entity's isChecked flag,
 * the title and logo come from its group, and the top padding depends on whether it is the first
 * group. A tap on the checkbox, or anywhere on the row, ends in the shared listener's
 * onGroupSelected with the holder's current adapter position, so the selection itself is changed
 * by whoever owns that listener, not here.
 */
package com.jd.lib.cart.holder;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.lib.cart.R;
import com.jd.lib.cart.adapter.CartShareRecyclerViewAdapter;
import com.jd.lib.cart.engine.entity.CartShareBaseEntity;
import com.jd.lib.cart.engine.entity.CartShareGroup;
import com.jd.lib.cart.engine.entity.CartShareGroupEntity;
import com.weltetia.common.entity.cart.LabelProperty;
import com.weltetia.common.unification.uniconfig.UnIconConfigHelper;
import com.weltetia.sdk.utils.DPIUtil;

import java.util.ArrayList;

/**
 * 分享清单分组
 *
 */
public class AbstractCartShareGroupHolder extends AbstractCartShareHolder {

	CartShareRecyclerViewAdapter.ShareListener itemClickListener;
	CheckBox classCb;
	private SimpleDraweeView classLogo;
	private TextView classTv;
	private LinearLayout rootLayout;
	public AbstractCartShareGroupHolder(View itemView, final CartShareRecyclerViewAdapter.ShareListener itemClickListener) {
		super(itemView);
		classCb = (CheckBox) itemView.findViewById(R.id.cart_share_group_cb);
		classLogo = (SimpleDraweeView) itemView.findViewById(R.id.cart_share_group_logo);
		classTv = (TextView) itemView.findViewById(R.id.cart_share_group_tv);
		rootLayout = (LinearLayout) itemView.findViewById(R.id.cart_share_group_root_layout);
		this.itemClickListener = itemClickListener;
	}

	@Override
	public void show(CartShareBaseEntity itemEntity) {
		// Null entities and entities of any other type leave the recycled views exactly as they
		// were.
		if (itemEntity != null && itemEntity instanceof CartShareGroupEntity) {
			CartShareGroupEntity shareGroupEntity = (CartShareGroupEntity)itemEntity;
			// Any nonzero isChecked value counts as checked.
			if (shareGroupEntity.isChecked == 0) {
				classCb.setChecked(false);
			} else {
				classCb.setChecked(true);
			}
			classCb.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (v != null && v instanceof CheckBox) {
						CheckBox cb = (CheckBox) v;
						if (itemClickListener != null) {
							cb.isChecked();
							// The position is read at tap time, so it reflects any moves made
							// since the row was bound.
							itemClickListener.onGroupSelected(getLayoutPosition());
						}
					}
				}
			});
			CartShareGroup group = shareGroupEntity.cartShareGroup;
			// Hidden first because holders are recycled; it is shown again only when the name is
			// non-empty.
			classTv.setVisibility(View.GONE);
			if (group != null) {
				String name = group.groupName;
				if (!TextUtils.isEmpty(name)) {
					classTv.setVisibility(View.VISIBLE);
					classTv.setText(name);
				}

				ArrayList<LabelProperty> icons = group.groupIcons;
				Bitmap bitmap = null;
				// Takes the first icon entry that yields a bitmap and skips null entries. If no
				// entry yields one, a null bitmap is set, which clears the logo from an earlier
				// binding.
				if (icons != null && icons.size() > 0) {
					for (LabelProperty labelProperty : icons) {
						if (labelProperty == null) {
							continue;
						}
						bitmap = UnIconConfigHelper.getBitmap(labelProperty.u);
						if (bitmap != null) {
							break;
						}
					}
				}
				classLogo.setImageBitmap(bitmap);
			}

			// The first group gets 8dp of top padding and every other group gets 14dp.
			if (shareGroupEntity.isFirst) {
				rootLayout.setPadding(0, DPIUtil.dip2px(8.0f), 0, 0);

			} else {
				rootLayout.setPadding(0, DPIUtil.dip2px(14.0f), 0, 0);
			}

			rootLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					if (classCb != null) {
						// Row taps go through the checkbox, so it toggles and its listener reports
						// the selection just as a direct tap would.
						classCb.performClick();
					}
				}
			});

		}
	}
}

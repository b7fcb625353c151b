/*
 * Shows a list of DpEquipment items in a RecyclerView, giving each item a holder and layout chosen
 * from its type string. getItemViewType maps the type to a code from 0 to 12, onCreateViewHolder
 * builds the matching holder and routes its check callback to the adapter's item listener, and
 * onBindViewHolder fills the holder from the item at that position. Subclasses implement
 * getRGBPosition and setTip, which receive the RGB holder's colour position and titles from
 * binding and from the player and IR holders. The check callbacks call the item listener directly,
 * so setOnItemClickLinster must be called before any holder reports a check.
 */
package net.tordavan.app.danpin.adapter.scene_equipment_adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.adapter.common.ViewHolder;
import net.tordavan.app.danpin.bean.DpEquipment;
import net.tordavan.app.danpin.utils.LogUtils;

public abstract class SceneEquipmentRecyclerViewAdapter extends RecyclerView.Adapter implements
		View.OnClickListener {
	private LayoutInflater mInflater;
	/**
	 * Held by reference, not copied, so changes made to this list by the caller must be followed
	 * by a notify call on the adapter.
	 */
	private List<DpEquipment> list;
	private Context context;
	private String valuse;
	private String id;
	private OnItemClickLinster linster = null;
	/**
	 * Starts at -1, is changed only through setSelect_postion, and is read here only in the bind
	 * log line.
	 */
	private int select_postion = -1;

	public SceneEquipmentRecyclerViewAdapter(Context context,
			List<DpEquipment> list) {
		this.context = context;
		this.list = list;
		this.mInflater = LayoutInflater.from(context);
	}

	/**
	 * Same as the two-argument constructor but also stores id and valuse.
	 */
	public SceneEquipmentRecyclerViewAdapter(Context context,
			List<DpEquipment> list, String id, String valuse) {
		this.context = context;
		this.list = list;
		this.id = id;
		this.valuse = valuse;
		this.mInflater = LayoutInflater.from(context);
	}

	/**
	 * Pass the listener before holders are created or checked, because every check callback calls
	 * it without a null check.
	 */
	public void setOnItemClickLinster(OnItemClickLinster linster) {
		this.linster = linster;
	}

	public static interface OnItemClickLinster {
		void onItemClick(View view, int position);
	}

	private int getPosition(ViewHolder holder) {
		return holder.getPosition();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder = null;
		switch (viewType) {
		case 0:
			holder = new DpSceneRGBHolder(mInflater.inflate(
					R.layout.scene_holder_rgb, parent, false));
			final RecyclerView.ViewHolder rgbHolder = holder;
			((DpSceneRGBHolder) holder)
					.setLinster(new DpSceneRGBHolder.OnItemCheckLinster() {

						@Override
						public void onItemCheck(int position) {
							linster.onItemClick(rgbHolder.itemView, position);
						}
					});
			break;
		case 1:
			holder = new DpSceneInMotoHolder(mInflater.inflate(
					R.layout.scene_holder_inmoto, parent, false));
			final RecyclerView.ViewHolder inMotoHolder = holder;
			((DpSceneInMotoHolder) holder)
					.setLinster(new net.tordavan.app.danpin.adapter.scene_equipment_adapter.DpSceneInMotoHolder.OnItemCheckLinster() {
						@Override
						public void onItemCheck(int position) {
							linster.onItemClick(inMotoHolder.itemView, position);
						}
					});
			break;
		case 2:
			holder = new DpSceneDimmingHolder(mInflater.inflate(
					R.layout.scene_holder_diming, parent, false));
			final RecyclerView.ViewHolder dimmingHolder = holder;
			((DpSceneDimmingHolder) holder)
					.setLinster(new net.tordavan.app.danpin.adapter.scene_equipment_adapter.DpSceneDimmingHolder.OnItemCheckLinster() {
						@Override
						public void onItemCheck(int position) {
							linster.onItemClick(dimmingHolder.itemView, position);
						}
					});
			break;
		case 3:
			holder = new DpSceneOutMotoHolder(mInflater.inflate(
					R.layout.scene_holder_outmoto, parent, false));
			final RecyclerView.ViewHolder outMotoHolder = holder;
			((DpSceneOutMotoHolder) holder)
					.setLinster(new net.tordavan.app.danpin.adapter.scene_equipment_adapter.DpSceneOutMotoHolder.OnItemCheckLinster() {
						@Override
						public void onItemCheck(int position) {
							linster.onItemClick(outMotoHolder.itemView, position);
						}
					});
			break;
		case 4:
			holder = new DpSceneDoorHolder(mInflater.inflate(
					R.layout.scene_holder_door, parent, false));
			final RecyclerView.ViewHolder doorHolder = holder;
			((DpSceneDoorHolder) holder)
					.setLinster(new net.tordavan.app.danpin.adapter.scene_equipment_adapter.DpSceneDoorHolder.OnItemCheckLinster() {
						@Override
						public void onItemCheck(int position) {
							linster.onItemClick(doorHolder.itemView, position);
						}
					});
			break;
		case 5:
			holder = new DpScenePlayHolder(mInflater.inflate(
					R.layout.scene_holder_player, parent, false));
			final RecyclerView.ViewHolder playHolder = holder;

			((DpScenePlayHolder) holder)
					.setLinster(new DpScenePlayHolder.OnItemCheckLinster() {
						@Override
						public void onItemCheck(int position) {
							linster.onItemClick(playHolder.itemView, position);
						}
					});
			break;
		case 6:
			holder = new DpSceneLiangBaHolder(mInflater.inflate(
					R.layout.scene_holder_liangba, parent, false));
			final RecyclerView.ViewHolder liangBaHolder = holder;
			((DpSceneLiangBaHolder) holder)
					.setLinster(new net.tordavan.app.danpin.adapter.scene_equipment_adapter.DpSceneLiangBaHolder.OnItemCheckLinster() {
						@Override
						public void onItemCheck(int position) {
							linster.onItemClick(liangBaHolder.itemView, position);
						}
					});
			break;
		case 7:
			holder = new DpSceneSwitchHolder(mInflater.inflate(
					R.layout.scene_holder_switch, parent, false));
			final RecyclerView.ViewHolder switchHolder = holder;
			((DpSceneSwitchHolder) holder)
					.setLinster(new net.tordavan.app.danpin.adapter.scene_equipment_adapter.DpSceneSwitchHolder.OnItemCheckLinster() {
						@Override
						public void onItemCheck(int position) {
							linster.onItemClick(switchHolder.itemView, position);
						}
					});
			break;
		case 8:
			holder = new DpSceneLockMotoHolder(mInflater.inflate(
					R.layout.scene_holder_inmoto, parent, false));
			final RecyclerView.ViewHolder lockMotoHolder = holder;
			((DpSceneLockMotoHolder) holder)
					.setLinster(new net.tordavan.app.danpin.adapter.scene_equipment_adapter.DpSceneLockMotoHolder.OnItemCheckLinster() {
						@Override
						public void onItemCheck(int position) {
							linster.onItemClick(lockMotoHolder.itemView, position);
						}
					});
			break;
		case 9:
			holder = new DpSceneIRHolder(mInflater.inflate(
					R.layout.scene_holder_ir, parent, false));
			final RecyclerView.ViewHolder irHolder = holder;

			((DpSceneIRHolder) holder)
					.setLinster(new DpSceneIRHolder.OnItemCheckLinster() {
						@Override
						public void onItemCheck(int position) {
							linster.onItemClick(irHolder.itemView, position);
						}
					});
			break;
		case 10:
			holder = new DpSceneDideHolder(mInflater.inflate(
					R.layout.scene_holder_dide, parent, false));
			final RecyclerView.ViewHolder dideHolder = holder;
			((DpSceneDideHolder) holder)
					.setLinster(new net.tordavan.app.danpin.adapter.scene_equipment_adapter.DpSceneDideHolder.OnItemCheckLinster() {
						@Override
						public void onItemCheck(int position) {
							linster.onItemClick(dideHolder.itemView, position);
						}
					});
			break;
		case 11:
			holder = new DpSceneAnFangHolder(mInflater.inflate(
					R.layout.scene_holder_anfang, parent, false));
			final RecyclerView.ViewHolder anFangHolder = holder;
			((DpSceneAnFangHolder) holder)
					.setLinster(new net.tordavan.app.danpin.adapter.scene_equipment_adapter.DpSceneAnFangHolder.OnItemCheckLinster() {
						@Override
						public void onItemCheck(int position) {
							linster.onItemClick(anFangHolder.itemView, position);
						}
					});
			break;
		case 12:
			holder = new DpSceneCentralacHolder(mInflater.inflate(
					R.layout.scene_holder_centralac, parent, false));
			final RecyclerView.ViewHolder centralacHolder = holder;
			((DpSceneCentralacHolder) holder)
					.setLinster(new net.tordavan.app.danpin.adapter.scene_equipment_adapter.DpSceneCentralacHolder.OnItemCheckLinster() {
						@Override
						public void onItemCheck(int position) {
							linster.onItemClick(centralacHolder.itemView, position);
						}
					});
			break;
		}

		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		LogUtils.i("lll", "onBindViewHolder" + "==" + select_postion + "=="
				+ list.get(position).getTitle());
		holder.itemView.setTag(position);
		setTip(list.get(position).getTitle());

		if (holder instanceof DpSceneRGBHolder) {
			DpSceneRGBHolder holders = (DpSceneRGBHolder) holder;
			holders.initView(list.get(position), context, true);
			// The RGB holder passes colour positions to the abstract getRGBPosition, so the
			// subclass gets them without holding any reference to the holder.
			holders.setColor(new net.tordavan.app.danpin.adapter.scene_equipment_adapter.DpSceneRGBHolder.OnColorLinster() {
				@Override
				public void setRGBPosition(int rgbPosition) {
					getRGBPosition(rgbPosition);
				}
			});

		}
		if (holder instanceof DpSceneInMotoHolder) {
			((DpSceneInMotoHolder) holder).initView(list.get(position), context, true);

		}
		if (holder instanceof DpSceneLockMotoHolder) {

			((DpSceneLockMotoHolder) holder).initView(list.get(position), context, true);

		}
		if (holder instanceof DpSceneDimmingHolder) {

			((DpSceneDimmingHolder) holder).initView(list.get(position), context, true);

		}
		if (holder instanceof DpSceneOutMotoHolder) {
			((DpSceneOutMotoHolder) holder).initView(list.get(position), context, true);

		}
		if (holder instanceof DpSceneDoorHolder) {

			((DpSceneDoorHolder) holder).initView(list.get(position), context, true);

		}
		if (holder instanceof DpScenePlayHolder) {

			DpScenePlayHolder holders = (DpScenePlayHolder) holder;
			holders.initView(list.get(position), context, true);
			// The flag is always true here, so every title the player holder reports goes to
			// setTip and replaces the title given at bind time.
			holders.setMusicTitleLinster(new DpScenePlayHolder.MusicTitleLinster() {
				@Override
				public void getTitle(String title) {
					boolean s = true;
					Log.i("ttt", "select=" + s);
					if (s) {
						setTip(title);
					}
				}
			});
		}
		if (holder instanceof DpSceneIRHolder) {

			DpSceneIRHolder holders = (DpSceneIRHolder) holder;
			holders.initView(list.get(position), context, true);
			// Same forwarding as the player holder: the flag is always true, so each IR title
			// reaches setTip.
			holders.setMusicTitleLinster(new DpSceneIRHolder.MusicTitleLinster() {
				@Override
				public void getTitle(String title) {
					boolean s = true;
					Log.i("ttt", "select=" + s);
					if (s) {
						setTip(title);
					}
				}
			});

		}
		if (holder instanceof DpSceneLiangBaHolder) {
			((DpSceneLiangBaHolder) holder).initView(list.get(position), context, true);
		}
		if (holder instanceof DpSceneSwitchHolder) {
			((DpSceneSwitchHolder) holder).initView(list.get(position), context, true);
		}
		if (holder instanceof DpSceneDideHolder) {

			((DpSceneDideHolder) holder).initView(list.get(position), context, true);

		}
		if (holder instanceof DpSceneAnFangHolder) {
			((DpSceneAnFangHolder) holder).initView(list.get(position), context, true);
		}
		if (holder instanceof DpSceneCentralacHolder) {
			((DpSceneCentralacHolder) holder).initView(list.get(position), context,  true);
		}

	}

	/**
	 * 延后通知最后一项刷新
	 */
	private void specialUpdate() {
		// The Handler binds to the calling thread's looper, so the refresh runs on a later turn of
		// that thread's message loop instead of during the current call. With an empty list the
		// index passed would be -1.
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				notifyItemChanged(getItemCount() - 1);
			}
		});
	}

	@Override
	public int getItemCount() {
		// Throws NullPointerException if the adapter was built with a null list.
		return list.size();
	}

	@Override
	public int getItemViewType(int position) {
		String type = list.get(position).getType();
		if (type.equals("rgb")) {
			return 0;
		} else if (type.equals("inmoto")) {
			return 1;
		} else if (type.equals("dimming")) {
			return 2;
		} else if (type.equals("outmoto")) {
			return 3;
		} else if (type.equals("yuemas")) {
			return 4;
		} else if (type.equals("derwen")) {
			return 4;
		} else if (type.equals("player")) {
			return 5;
		} else if (type.contains("liangba")) {
			return 6;
		} else if (type.equals("lockmoto")) {
			return 8;
		} else if (type.equals("ir")) {
			return 9;
		} else if (type.equals("dide") || type.equals("dide-rgb") || type.equals("dide-wy")) {

			return 10;
		} else if (type.equals("anfang") || type.equals("anfang-d")) {
			return 11;
		} else if (type.equals("centralac")) {
			return 12;
		} else {
			return 7;
		}

	}

	/**
	 * Only stores the value; nothing here refreshes the list, and the value is used only in the
	 * bind log.
	 */
	public void setSelect_postion(int select_postion) {
		this.select_postion = select_postion;
	}

	@Override
	public void onClick(View v) {
		if (linster != null) {
			linster.onItemClick(v, (int) v.getTag());
		}
	}
	public interface OnColorLinster{
		void getRGBPosition(int position);
	}

	/**
	 * Receives each colour position reported by a bound RGB holder.
	 */
	public abstract void getRGBPosition(int position);

	/**
	 * Called with each item's title as it is bound, and with titles reported by the player and IR
	 * holders.
	 */
	public abstract void setTip(String tip);

}

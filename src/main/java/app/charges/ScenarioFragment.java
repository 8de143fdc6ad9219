/*
 * Flattens a ResponseScenario into one list of code rows under TO and AND section headers, and
 * lets the user pick one row in each group. buildItems fills sets, sectionPositions, toCount and
 * andCount once. onCreateView then binds ScenarioAdapter and preselects any group that has exactly
 * one row. Taps go through handleSetClick, which toggles the adapter's toPosition or andPosition.
 * getView tags each row as TO or AND and writes the chosen rows back into toSelection and
 * andSelection. resetAdapter returns both groups to that starting state, and the delayed
 * updateEllipsisIndicator decides whether a row's arrow shows.
 */
package app.charges;

import android.os.Bundle;
import android.os.Handler;
import android.text.Layout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import app.core.AppLogger;
import app.core.BaseFragment;
import app.util.AppUtils;

import com.cynelix.emobile.R;
import com.cynelix.emobile.pojo.charges.ResponseScenario;
import com.cynelix.emobile.pojo.charges.Scenario;
import com.cynelix.emobile.pojo.charges.Set;

import java.util.ArrayList;
import java.util.List;

public class ScenarioFragment extends BaseFragment implements
		OnItemClickListener {

	public static final String TAG = ScenarioFragment.class.getSimpleName();

	public ResponseScenario responseScenario = null;

	public ScenarioAdapter adapter;

	/**
	 * After buildItems this holds 0 and, when there is more than one scenario, the index of the
	 * AND header; it never holds more than these two.
	 */
	public List<Integer> sectionPositions = new ArrayList<Integer>();

	/**
	 * Flat row list fed to the adapter: one header placeholder before each scenario's sets.
	 */
	public List<Set> sets = new ArrayList<Set>();

	public static ScenarioFragment newInstance(int pageNumber,
			ResponseScenario responseScenario, int totalNoPage) {

		AppLogger.log(TAG, "create called.");
		ScenarioFragment fragment = new ScenarioFragment();
		Bundle arguments = new Bundle();
		arguments.putInt("page", pageNumber);
		arguments.putInt("totalNoPage", totalNoPage);
		fragment.setArguments(arguments);
		fragment.setResponseScenario(responseScenario);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		AppLogger.log(TAG, "onCreateView call.");

		ViewGroup rootView = (ViewGroup) inflater.inflate(
				R.layout.charge_icd10_relations_page_view, container, false);
		try {
			View section = rootView.findViewById(R.id.modifierTypeName);
			// The title view is hidden, so this fragment shows no page title even though it
			// inflates the same page layout as ChargeIcd10RelationsFragment.
			section.setVisibility(View.GONE);
			if (responseScenario != null) {
				buildItems();

				adapter = new ScenarioAdapter();
				ListView listView = (ListView) rootView
						.findViewById(R.id.listViewICD10Relations);
				listView.setAdapter(adapter);
				listView.setOnItemClickListener(this);
				// A group with a single row is selected up front; position 1 is the first row
				// after the TO header at 0.
				if (getToCount() == 1) {
					adapter.setToPosition(1);
				}
				if (getAndCount() == 1) {
					// Increment two positions for section and to text.
					adapter.setAndPosition(getToCount() + 2);
				}
			}
		} catch (Exception e) {
			AppLogger.logException(e, TAG, "Error in onCreateView");
			Log.e(TAG, "Error in onCreateView", e);
		}
		return rootView;
	}

	/**
	 * Build items.
	 */
	public final void buildItems() {

		// Runs only while sets is empty, so a second onCreateView on the same instance reuses the
		// rows instead of appending them again.
		if (sets.size() == 0) {
			List<Scenario> scenarios = responseScenario.getScenario();
			int scanariosSize = scenarios.size();

			// The same placeholder object goes before every scenario; its null description is what
			// makes handleSetClick ignore taps on headers.
			Set setDataObject = new Set();
			setDataObject.setCode("-1");
			setDataObject.setDescription(null);

			sectionPositions.add(0);
			for (int i = 0; i < scanariosSize; i++) {

				sets.add(setDataObject);

				List<Set> set = scenarios.get(i).getSet();
				for (int ij = 0; ij < set.size(); ij++) {
					sets.add(set.get(ij));
				}
				// With more than one scenario, the AND section follows the
				// first one.
				if (scanariosSize > 1 && i == 0) {
					// Example: scenarios with 3 and 2 sets give sets [H, a, b, c, H, d, e];
					// sets.size() is 4 here, so sectionPositions becomes [0, 4].
					sectionPositions.add(sets.size());
				}

				// toCount is the first scenario's row count. andCount is overwritten by each later
				// scenario, so it ends as the last scenario's count.
				if (i == 0) {
					setToCount(set.size());
				} else {
					setAndCount(set.size());
				}
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		try {
			Adapter adapter = parent.getAdapter();
			// The cast holds at every position because sets contains only Set objects, headers
			// included.
			Set setItem = (Set) adapter.getItem(position);
			handleSetClick(position, setItem);
		} catch (Exception e) {
			AppLogger.logException(e, TAG, "Error in onItemClick");
			Log.e(TAG, "Error in onItemClick", e);
		}
	}

	/**
	 * Header placeholders and null items do nothing. A row's TO or AND tag is assigned in getView,
	 * so a row is handled only after it has been drawn. Groups with a single row fall through both
	 * branches and stay fixed on their preselected row.
	 */
	public final void handleSetClick(int position, Set set) {
		if (set != null) {
			if (set.getDescription() != null) {

				if ("TO".equalsIgnoreCase(set.getToOrAndValue())
						&& getToCount() > 1) {
					// Tapping the already selected row clears the choice; tapping another row in
					// the group moves the choice there, and the redraw lets bindSetRow update the
					// checks.
					if (adapter.getToPosition() == position) {
						adapter.setToPosition(-1);
						setToSelection(null);
					} else {
						setToSelection(set);
						adapter.setToPosition(position);
					}
					adapter.notifyDataSetChanged();
				} else {
					if ("AND".equalsIgnoreCase(set.getToOrAndValue())
							&& getAndCount() > 1) {
						if (adapter.getAndPosition() == position) {
							adapter.setAndPosition(-1);
							setAndSelection(null);
						} else {
							setAndSelection(set);
							adapter.setAndPosition(position);
						}
						adapter.notifyDataSetChanged();
					}
				}
			}
		}
	}

	/**
	 * Adapter.
	 * 
	 */
	public class ScenarioAdapter extends BaseAdapter {

		/**
		 * Checked row of each group, or -1 when a group has none; both can be set at once because
		 * each group keeps its own choice.
		 */
		public int toPosition = -1;
		public int andPosition = -1;
		public String connector = null;

		@Override
		public int getCount() {
			if (sets != null) {
				return sets.size();
			} else {
				return 0;
			}
		}

		@Override
		public Object getItem(int position) {
			return sets.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public int getViewTypeCount() {
			// Two view types keep recycled header views and row views apart, so convertView always
			// carries the ViewHolder fields its type needs.
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			return sectionPositions.contains(position) ? 1 : 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			LayoutInflater layoutInflater = getActivity().getLayoutInflater();
			int type = getItemViewType(position);
			try {
				// Only a new view is inflated and given a holder here; a recycled convertView
				// keeps the holder stored in its tag.
				if (convertView == null) {
					viewHolder = new ViewHolder();
					if (1 == type) {
						convertView = layoutInflater.inflate(
								R.layout.list_items_section_charge_nonimo,
								parent, false);
						viewHolder
								.setSectionView((TextView) convertView
										.findViewById(R.id.sectionName));
					} else {
						convertView = layoutInflater.inflate(
								R.layout.list_item_charge_icd10_view, parent,
								false);
						viewHolder
								.setCodeView((TextView) convertView
										.findViewById(R.id.icd10CodeNo));
						viewHolder
								.setDescriptionView((TextView) convertView
										.findViewById(R.id.icd10Name));
						viewHolder.setRadioButton((RadioButton) convertView
								.findViewById(R.id.radioBtn));
						viewHolder
								.setArrowView((ImageView) convertView
										.findViewById(R.id.moreTextIndicator));
					}
					convertView.setTag(viewHolder);
				}
				viewHolder = (ViewHolder) convertView.getTag();

				// Headers return early, with TO text at position 0 and AND text at the second
				// header.
				if (sectionPositions.contains(position)) {
					if (position == 0) {
						viewHolder.getSectionView().setText(R.string.to_text);
						// connector holds whichever header was bound most recently. A row's TO or
						// AND tag is decided from its position relative to the AND header.
						connector = "TO";
					} else {
						viewHolder.getSectionView().setText(R.string.and_text);
						connector = "AND";
					}
					return convertView;
				}

				Set set = sets.get(position);
				if (set != null && !sectionPositions.contains(position)) {
					String description = AppUtils.trimSafe(set.getDescription());
					viewHolder.getCodeView().setText(
							AppUtils.trimSafe(set.getCode()));

					// Example: with sectionPositions [0, 4], position 5 is tagged AND and position
					// 2 TO; with a single scenario every row is TO.
					set.setToOrAndValue(sectionPositions.size() > 1
							&& position > sectionPositions.get(1) ? "AND"
							: "TO");
					bindSetRow(position, viewHolder, set, description);
					bindDescription(position, viewHolder, description);
				}
			} catch (Exception e) {
				AppLogger.logException(e, TAG,
						"Error occur in ICD10RelationsAdapter$getView method.");
				Log.e(TAG, "Error occur in ICD10RelationsAdapter$getView method.", e);
			}
			return convertView;
		}

        /**
         * A row that is either group's selected position is drawn as chosen: checked, expanded
         * arrow, full multi-line description. Any other row is unchecked, with a right arrow and
         * one ellipsized line. The chosen row's Set is also written back to the fragment, which is
         * how a preselected single-row group gets its selection without a tap.
         */
        public final void bindSetRow(int position, ViewHolder viewHolder,
                Set set, String description) {
            if (toPosition == position
                    || andPosition == position) {
                viewHolder.getRadioButton().setChecked(true);
                viewHolder.getArrowView().setImageResource(
                        R.drawable.ic_expanded);
                viewHolder.getArrowView().setVisibility(View.VISIBLE);
                viewHolder.getDescriptionView().setSingleLine(false);
                viewHolder.getDescriptionView().setEllipsize(null);
                viewHolder.getDescriptionView().setText(description);
                if (toPosition == position) {
                    setToSelection(set);
                } else {
                    setAndSelection(set);
                }
            } else {
                viewHolder.getRadioButton().setChecked(false);
                viewHolder.getArrowView().setImageResource(
                        R.drawable.right_arrow);
                viewHolder.getDescriptionView().setSingleLine(true);
                viewHolder.getDescriptionView().setEllipsize(
                        TextUtils.TruncateAt.END);
                viewHolder.getDescriptionView().setText(description);
            }
        }


        /**
         * Only descriptions of 35 or more characters get the delayed arrow check; shorter, empty
         * or null ones hide the arrow at once.
         */
        public final void bindDescription(int position, ViewHolder viewHolder,
                String description) {

			if (description != null && !description.isEmpty()
					&& description.length() >= 35) {
                if (toPosition == position
                        || andPosition == position) {
                    updateEllipsisIndicator(
                            viewHolder.getDescriptionView(),
                            viewHolder.getArrowView(), true);

                } else {
                    // Single-line ellipsizing is applied again before the check, so the measured
                    // layout can report truncation.
                    viewHolder.getDescriptionView().setSingleLine(true);
                    viewHolder.getDescriptionView().setEllipsize(
                            TextUtils.TruncateAt.END);
                    updateEllipsisIndicator(
                            viewHolder.getDescriptionView(),
                            viewHolder.getArrowView(), false);
                }
			} else {
                viewHolder.getArrowView().setVisibility(View.GONE);
			}
		}

		public final void setToPosition(int toPosition) {
			this.toPosition = toPosition;
		}

		public final int getToPosition() {
			return toPosition;
		}

		public final void setAndPosition(int andPosition) {
			this.andPosition = andPosition;
		}

		public final int getAndPosition() {
			return andPosition;
		}

        /**
         * Caches a row's child views: header views fill only sectionView, item views fill the
         * other four, and each setter returns the view it stored.
         */
        public class ViewHolder {
            public ImageView arrowView;
            public TextView sectionView;
            public TextView codeView;
            public TextView descriptionView;
            public RadioButton radioButton;

            public ImageView getArrowView() {
                return this.arrowView;
            }

            public TextView getSectionView() {
                return this.sectionView;
            }

            public TextView getCodeView() {
                return this.codeView;
            }

            public TextView getDescriptionView() {
                return this.descriptionView;
            }

            public RadioButton getRadioButton() {
                return this.radioButton;
            }

            public ImageView setArrowView(ImageView imageView) {
                this.arrowView = imageView;
                return imageView;
            }

            public TextView setSectionView(TextView textView) {
                this.sectionView = textView;
                return textView;
            }

            public TextView setCodeView(TextView textView) {
                this.codeView = textView;
                return textView;
            }

            public TextView setDescriptionView(TextView textView) {
                this.descriptionView = textView;
                return textView;
            }

            public RadioButton setRadioButton(RadioButton radioButton) {
                this.radioButton = radioButton;
                return radioButton;
            }
        }

		/**
		 * Static pass-throughs to the adapter's position accessors; resetAdapter goes through
		 * them.
		 */
		public static int readToPosition(ScenarioAdapter scenarioAdapter) {
			return scenarioAdapter.getToPosition();
		}

		public static int readAndPosition(ScenarioAdapter scenarioAdapter) {
			return scenarioAdapter.getAndPosition();
		}

		public static void applyToPosition(ScenarioAdapter scenarioAdapter,
				int position) {
			scenarioAdapter.setToPosition(position);
		}

		public static void applyAndPosition(ScenarioAdapter scenarioAdapter,
				int position) {
			scenarioAdapter.setAndPosition(position);
		}
	}

	/**
	 * Clears both choices, then applies the same single-row preselection as onCreateView and
	 * clears the fragment's selection for any group with more rows. A single-row group keeps its
	 * stored selection, which bindSetRow refreshes on redraw. Without an adapter the first call
	 * fails inside the try and is only logged.
	 */
	public void resetAdapter() {
		try {
			AppLogger.log(TAG, "callToResetAdapter call.");
			ScenarioAdapter.applyToPosition(adapter, -1);
			ScenarioAdapter.applyAndPosition(adapter, -1);
			if (getToCount() == 1) {
				ScenarioAdapter.applyToPosition(adapter, 1);
			} else {
				setToSelection(null);
			}
			if (getAndCount() == 1) {
				// Increment two positions for section and to text.
				ScenarioAdapter.applyAndPosition(adapter, getToCount() + 2);
			} else {
				setAndSelection(null);
			}

			adapter.notifyDataSetChanged();
		} catch (Exception e) {
			AppLogger.logException(e, TAG, "Error occur in callToResetAdapter method.");
			Log.e(TAG, "Error occur in callToResetAdapter method.", e);
		}
	}

	public int getToCount() {
		return toCount;
	}

	public final void setToCount(int toCount) {
		this.toCount = toCount;
	}

	public final void setAndCount(int andCount) {
		this.andCount = andCount;
	}

	public int getAndCount() {
		return andCount;
	}

	/**
	 * @param textView
	 *            - instance of the textview which has ellipsis
	 * @param arrow
	 *            - collapse / expand arrow
	 * @param expanded
	 *            - if arrow needs to be shown in expanded position
	 * 
	 */
	public final void updateEllipsisIndicator(final TextView textView,
			final ImageView arrow, final boolean expanded) {

		// Delay it a bit so it runs on new UI layout pass
		new Handler().postDelayed(new Runnable() {
			public void run() {
				// The Handler posts to the calling thread's Looper. A null layout means the
				// TextView has not been laid out yet, and the arrow is left as it is.
				Layout l = textView.getLayout();
				if (l != null) {
					int lines = l.getLineCount();
					if (lines > 0) {
						// getEllipsisCount on the last line tells whether text was cut. An
						// expanded row keeps its arrow visible either way; a collapsed row shows
						// the arrow only when its last line was truncated.
						if (l.getEllipsisCount(lines - 1) > 0) {
							if (expanded) {
								arrow.setVisibility(View.VISIBLE);
							} else {
								// more text is available
								arrow.setVisibility(View.VISIBLE);
							}
						} else {
							if (expanded) {
								arrow.setVisibility(View.VISIBLE);
							} else {
								// hide the arrow
								arrow.setVisibility(View.GONE);
							}
						}
					}
				}
			}
		}, 300);
	}

	/**
	 * @param responseScenario
	 *            the responseScenario to set
	 */
	public final void setResponseScenario(ResponseScenario responseScenario) {
		this.responseScenario = responseScenario;
	}

	/**
	 * @return the sectionPositions
	 */
	public static List getSectionPositions(
			ScenarioFragment scenarioFragment) {
		return scenarioFragment.sectionPositions;
	}

	/**
	 * @return the toSelection
	 */
	public Set getToSelection() {
		return toSelection;
	}

	/**
	 * @param toSelection
	 *            the toSelection to set
	 */
	public final void setToSelection(Set toSelection) {
		this.toSelection = toSelection;
	}

	/**
	 * @return the andSelection
	 */
	public Set getAndSelection() {
		return andSelection;
	}

	/**
	 * @param andSelection
	 *            the andSelection to set
	 */
	public final void setAndSelection(Set andSelection) {
		this.andSelection = andSelection;
	}

	/**
	 * Set by bindSetRow and handleSetClick and cleared by resetAdapter; null means no choice in
	 * that group.
	 */
	public Set toSelection = null;
	public Set andSelection = null;

	/**
	 * Row counts of the TO group and of the last AND scenario, filled by buildItems; a count of 1
	 * triggers preselection of that group.
	 */
	public int toCount = 0;
	public int andCount = 0;

	public static String getLogTag() {
		return TAG;
	}

	public static void applyEllipsisIndicator(
			ScenarioFragment scenarioFragment, TextView textView,
			ImageView arrowView, boolean showUpArrow) {
		scenarioFragment.updateEllipsisIndicator(textView, arrowView,
				showUpArrow);
	}

	public static void applyAndSelection(ScenarioFragment scenarioFragment,
			Set setItem) {
		scenarioFragment.setAndSelection(setItem);
	}

	public static void applyToSelection(ScenarioFragment scenarioFragment,
			Set setItem) {
		scenarioFragment.setToSelection(setItem);
	}

	/**
	 * Returns the live row list, header placeholders included.
	 */
	public static List getSets(ScenarioFragment scenarioFragment) {
		return scenarioFragment.sets;
	}

}

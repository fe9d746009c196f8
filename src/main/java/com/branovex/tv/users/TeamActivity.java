/*
 * Shows a team credits screen from a list of GameTeamBean entries passed under the "team" extra.
 * initData sorts the entries into six role lists by matching each entry's position string against
 * six fixed role labels, then fills fixed avatar and name slots for each role. onCreate sets the
 * layout, then calls initView to bind every slot and initData to sort and fill. The fill methods
 * read the role lists built in initData, so they must run after it. Each fill method draws only
 * when its list reaches that role's slot count (1, 2, 6, 3, 1 and 6 in the order called). A
 * shorter list leaves all of that role's slots as the layout defines them, and entries beyond the
 * count are not shown. Avatars load through one shared ImageLoader with the head-image display
 * options.
 */
package com.branovex.tv.users;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.branovex.tv.R;
import com.branovex.tv.activitys.BaseActivity;
import com.branovex.tv.beans.GameTeamBean;
import com.branovex.tv.utils.ImageOptionUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 显示开发团队
 */
public class TeamActivity extends BaseActivity {

	/**
	 * 项目锦鲤
	 */
	private ImageView object_one_img;
	/**
	 * Slots come in image and text pairs; slot one of each role shows element 0 of that role's
	 * list, slot two shows element 1, and so on.
	 */
	private TextView object_one_txt;

	/**
	 * 运营狗
	 */
	private ImageView operator_one_img;
	private TextView operator_one_txt;
	private ImageView operator_two_img;
	private TextView operator_two_txt;

	/**
	 *商务鹰
	 */
	private ImageView business_one_img;
	private TextView business_one_txt;
	private ImageView business_two_img;
	private TextView business_two_txt;
	private ImageView business_three_img;
	private TextView business_three_txt;
	private ImageView business_four_img;
	private TextView business_four_txt;
	private ImageView business_five_img;
	private TextView business_five_txt;
	private ImageView business_six_img;
	private TextView business_six_txt;

	/**
	 * 设计狮
	 */
	private ImageView design_one_img;
	private TextView design_one_txt;
	private ImageView design_two_img;
	private TextView design_two_txt;
	private ImageView design_three_img;
	private TextView design_three_txt;
	
	/**
	 * 测试鼠
	 */
	private ImageView test_one_img;
	private TextView test_one_txt;

	/**
	 * 程序猿
	 */
	private ImageView programmer_one_img;
	private TextView programmer_one_txt;
	private ImageView programmer_two_img;
	private TextView programmer_two_txt;
	private ImageView programmer_three_img;
	private TextView programmer_three_txt;
	private ImageView programmer_four_img;
	private TextView programmer_four_txt;
	private ImageView programmer_five_img;
	private TextView programmer_five_txt;
	private ImageView programmer_six_img;
	private TextView programmer_six_txt;

	
	/**
	 * Replaced in initData by the list from the intent, or by a new empty list when the extra is
	 * absent.
	 */
	private ArrayList<GameTeamBean> teamBean = new ArrayList<GameTeamBean>();
	/**
	 * The role lists are filled only in initData and read only by the set...Data methods. Entries
	 * keep the order they had in teamBean, so that order decides which slot each person takes.
	 */
	private ArrayList<GameTeamBean> objectBean = new ArrayList<GameTeamBean>();
	private ArrayList<GameTeamBean> operatorBean = new ArrayList<GameTeamBean>();
	private ArrayList<GameTeamBean> businessBean = new ArrayList<GameTeamBean>();
	private ArrayList<GameTeamBean> designBean = new ArrayList<GameTeamBean>();
	private ArrayList<GameTeamBean> testBean = new ArrayList<GameTeamBean>();
	private ArrayList<GameTeamBean> programmerBean = new ArrayList<GameTeamBean>();
	
	/**
	 * A single ImageLoader instance is shared by every displayImage call on this screen.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.tv_team_layout);
		initView();
		initData();
	}

	/**
	 * Only looks up views and sets no content; every slot keeps its layout default until initData
	 * fills it.
	 */
	@Override
	public void initView() {
		object_one_img = (ImageView) findViewById(R.id.object_one_img);
		object_one_txt = (TextView) findViewById(R.id.object_one_txt);
		
		operator_one_img = (ImageView) findViewById(R.id.operator_one_img);
		operator_one_txt = (TextView) findViewById(R.id.operator_one_txt);
		
		operator_two_img = (ImageView) findViewById(R.id.operator_two_img);
		operator_two_txt = (TextView) findViewById(R.id.operator_two_txt);

		business_one_img = (ImageView) findViewById(R.id.business_one_img);
		business_one_txt = (TextView) findViewById(R.id.business_one_txt);
		
		business_two_img = (ImageView) findViewById(R.id.business_two_img);
		business_two_txt = (TextView) findViewById(R.id.business_two_txt);
				
		business_three_img = (ImageView) findViewById(R.id.business_three_img);
		business_three_txt = (TextView) findViewById(R.id.business_three_txt);
				
		business_four_img = (ImageView) findViewById(R.id.business_four_img);
		business_four_txt = (TextView) findViewById(R.id.business_four_txt);
				
		business_five_img = (ImageView) findViewById(R.id.business_five_img);
		business_five_txt = (TextView) findViewById(R.id.business_five_txt);
			
		business_six_img = (ImageView) findViewById(R.id.business_six_img);
		business_six_txt = (TextView) findViewById(R.id.business_six_txt);
				
		
		design_one_img = (ImageView) findViewById(R.id.design_one_img);
		design_one_txt = (TextView) findViewById(R.id.design_one_txt);
		
		design_two_img = (ImageView) findViewById(R.id.design_two_img);
		design_two_txt = (TextView) findViewById(R.id.design_two_txt);
		
		design_three_img = (ImageView) findViewById(R.id.design_three_img);
		design_three_txt = (TextView) findViewById(R.id.design_three_txt);

		test_one_img = (ImageView) findViewById(R.id.test_one_img);
		test_one_txt = (TextView) findViewById(R.id.test_one_txt);
		
		programmer_one_img = (ImageView) findViewById(R.id.programmer_one_img);
		programmer_one_txt = (TextView) findViewById(R.id.programmer_one_txt);
		
		programmer_two_img = (ImageView) findViewById(R.id.programmer_two_img);
		programmer_two_txt = (TextView) findViewById(R.id.programmer_two_txt);
			
		programmer_three_img = (ImageView) findViewById(R.id.programmer_three_img);
		programmer_three_txt = (TextView) findViewById(R.id.programmer_three_txt);
			
		programmer_four_img = (ImageView) findViewById(R.id.programmer_four_img);
		programmer_four_txt = (TextView) findViewById(R.id.programmer_four_txt);
			
		programmer_five_img = (ImageView) findViewById(R.id.programmer_five_img);
		programmer_five_txt = (TextView) findViewById(R.id.programmer_five_txt);
		
		programmer_six_img = (ImageView) findViewById(R.id.programmer_six_img);
		programmer_six_txt = (TextView) findViewById(R.id.programmer_six_txt);
	}


	/**
	 * Left empty because this screen attaches no listeners.
	 */
	@Override
	public void initEvent() {

	}

	@Override
	public void initData() {
		
		teamBean = getIntent().getParcelableArrayListExtra("team");
		// Without this fallback the loop below would throw on a missing extra; with it, an absent
		// list simply leaves every slot at its default.
		if (teamBean == null) {
			teamBean = new ArrayList<GameTeamBean>();
		}
		
		// Each entry goes into at most one role list. Matching is exact string equality, so a
		// label with extra spaces or a different character matches none and the entry is skipped.
		// The position is the receiver of equals, so an entry with a null position throws here.
		for(GameTeamBean bean : teamBean){

			if(bean.getPosition().equals("项目锦鲤")){
				objectBean.add(bean);
			}else if(bean.getPosition().equals("运营狗")){
				operatorBean.add(bean);
			}else if(bean.getPosition().equals("商务鹰")){
				businessBean.add(bean);
			}else if(bean.getPosition().equals("设计狮")){
				designBean.add(bean);
			}else if(bean.getPosition().equals("测试鼠")){
				testBean.add(bean);
			}else if(bean.getPosition().equals("程序猿")){
				programmerBean.add(bean);
			}
		}
	
		// Each fill method reads only its own list and views, so the order of these calls does not
		// change the result.
		setObjectData();
		setOperatorData();
		setBusinessData();
		setDesignData();
		setTestData();
		setProgrammerData();

	}

	/**
	 * 加载项目锦鲤数据
	 */
	private void setObjectData() {
		// A single slot, so one project entry is enough; further entries are ignored.
		if(objectBean.size() > 0){
			
			// getPic_path gives the image location, and HEAD_OPTION supplies the display options
			// that are shared by every slot on this screen.
			imageLoader.displayImage(objectBean.get(0).getPic_path(), object_one_img, ImageOptionUtils.HEAD_OPTION);
			object_one_txt.setText(objectBean.get(0).getNick_name());
			
		}
	}

	/**
	 * 加载运营狗数据
	 */
	private void setOperatorData() {
		// Both operator slots fill only when there are at least two operators. With one operator,
		// neither slot changes, including slot one.
		if(operatorBean.size() >= 2){
			
			imageLoader.displayImage(operatorBean.get(0).getPic_path(), operator_one_img, ImageOptionUtils.HEAD_OPTION);
			operator_one_txt.setText(operatorBean.get(0).getNick_name());
			
			imageLoader.displayImage(operatorBean.get(1).getPic_path(), operator_two_img, ImageOptionUtils.HEAD_OPTION);
			operator_two_txt.setText(operatorBean.get(1).getNick_name());
		}
	}

	/**
	 * 加载商务鹰数据
	 */
	private void setBusinessData() {
		// All six business slots are filled together or not at all. With five entries nothing is
		// shown; with seven, the first six appear and the seventh is dropped.
		if(businessBean.size() >= 6){
			
			imageLoader.displayImage(businessBean.get(0).getPic_path(), business_one_img, ImageOptionUtils.HEAD_OPTION);
			business_one_txt.setText(businessBean.get(0).getNick_name());
			
			imageLoader.displayImage(businessBean.get(1).getPic_path(), business_two_img, ImageOptionUtils.HEAD_OPTION);
			business_two_txt.setText(businessBean.get(1).getNick_name());
			
			imageLoader.displayImage(businessBean.get(2).getPic_path(), business_three_img, ImageOptionUtils.HEAD_OPTION);
			business_three_txt.setText(businessBean.get(2).getNick_name());
			
			imageLoader.displayImage(businessBean.get(3).getPic_path(), business_four_img, ImageOptionUtils.HEAD_OPTION);
			business_four_txt.setText(businessBean.get(3).getNick_name());
			
			imageLoader.displayImage(businessBean.get(4).getPic_path(), business_five_img, ImageOptionUtils.HEAD_OPTION);
			business_five_txt.setText(businessBean.get(4).getNick_name());
			
			imageLoader.displayImage(businessBean.get(5).getPic_path(), business_six_img, ImageOptionUtils.HEAD_OPTION);
			business_six_txt.setText(businessBean.get(5).getNick_name());
			
		}
	}

	
	/**
	 * 加载设计狮数据
	 */
	private void setDesignData() {
		// Needs at least three design entries. With two, all three design slots stay at their
		// layout defaults.
		if(designBean.size() >= 3){
			
			imageLoader.displayImage(designBean.get(0).getPic_path(), design_one_img, ImageOptionUtils.HEAD_OPTION);
			design_one_txt.setText(designBean.get(0).getNick_name());
			
			imageLoader.displayImage(designBean.get(1).getPic_path(), design_two_img, ImageOptionUtils.HEAD_OPTION);
			design_two_txt.setText(designBean.get(1).getNick_name());
			
			imageLoader.displayImage(designBean.get(2).getPic_path(), design_three_img, ImageOptionUtils.HEAD_OPTION);
			design_three_txt.setText(designBean.get(2).getNick_name());
		}
	}

	/**
	 * 加载测试鼠数据
	 */
	private void setTestData() {
		// A single slot, so the first test entry is shown and any others are ignored.
		if(testBean.size() > 0){
					
			imageLoader.displayImage(testBean.get(0).getPic_path(), test_one_img, ImageOptionUtils.HEAD_OPTION);
			test_one_txt.setText(testBean.get(0).getNick_name());
					
		}
	}

	/**
	 * 加载程序猿数据
	 */
	private void setProgrammerData() {
		// Like the business row, all six programmer slots fill only when there are at least six
		// entries. With exactly six, list indexes 0 to 5 map in turn onto slots one to six.
		if(programmerBean.size() >= 6){
			
			imageLoader.displayImage(programmerBean.get(0).getPic_path(), programmer_one_img, ImageOptionUtils.HEAD_OPTION);
			programmer_one_txt.setText(programmerBean.get(0).getNick_name());
	
			imageLoader.displayImage(programmerBean.get(1).getPic_path(), programmer_two_img, ImageOptionUtils.HEAD_OPTION);
			programmer_two_txt.setText(programmerBean.get(1).getNick_name());
			
			imageLoader.displayImage(programmerBean.get(2).getPic_path(), programmer_three_img, ImageOptionUtils.HEAD_OPTION);
			programmer_three_txt.setText(programmerBean.get(2).getNick_name());

			imageLoader.displayImage(programmerBean.get(3).getPic_path(), programmer_four_img, ImageOptionUtils.HEAD_OPTION);
			programmer_four_txt.setText(programmerBean.get(3).getNick_name());
			
			imageLoader.displayImage(programmerBean.get(4).getPic_path(), programmer_five_img, ImageOptionUtils.HEAD_OPTION);
			programmer_five_txt.setText(programmerBean.get(4).getNick_name());

			imageLoader.displayImage(programmerBean.get(5).getPic_path(), programmer_six_img, ImageOptionUtils.HEAD_OPTION);
			programmer_six_txt.setText(programmerBean.get(5).getNick_name());
			
		}	
	}

}

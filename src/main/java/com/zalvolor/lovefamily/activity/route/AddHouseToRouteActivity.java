/*
 * Shows a form for a house listing and either posts a new listing for a route or shows an existing
 * one read-only, chosen by the "from" intent extra. onCreate wires the title bar and views, then
 * initFrom switches the screen to add or detail mode. Two groups of ChoiceButtons act as
 * single-choice selectors, and the index of the checked button is the integer code stored in
 * HouseInfo. The community comes back from ChooseCommunityActivity through onActivityResult. Save
 * validates the fields, builds a HouseInfo, posts it as JSON, and on success returns it with its
 * server id through setResult.
 */
package com.zalvolor.lovefamily.activity.route;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.zalvolor.lovefamily.R;
import com.zalvolor.lovefamily.activity.BaseActivity;
import com.zalvolor.lovefamily.activity.common.ChooseCommunityActivity;
import com.zalvolor.lovefamily.activity.common.ImageActivity;
import com.zalvolor.lovefamily.config.BaletooApplication;
import com.zalvolor.lovefamily.config.Constant;
import com.zalvolor.lovefamily.db.bean.HouseInfo;
import com.zalvolor.lovefamily.tools.HttpUtil;
import com.zalvolor.lovefamily.tools.Util;
import com.zalvolor.lovefamily.view.ChoiceButton;
import com.zalvolor.lovefamily.view.ClearEditText;
import com.zalvolor.lovefamily.view.CustomProgressDialog;
import com.zalvolor.lovefamily.view.TitleBar;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the community row and the picture view; the choice buttons and
 * title bar use their own listeners.
 */
public class AddHouseToRouteActivity extends BaseActivity implements View.OnClickListener{
  
  
  private TitleBar mTitleBar;
  
  private ClearEditText mHouseArea;
  private ClearEditText mHouseRent;
  private ClearEditText mHouseFloor;
  private ClearEditText mBedroomCount;
  private ClearEditText mSaloonCount;
  private ClearEditText mWashroomCount;
  private ClearEditText mMemo;
  
  private TextView mHouseName;
  
  /**
   * The first two buttons form the rent-way group and the last three form the key group; the
   * grouping is set only by which list initOnClick adds each one to.
   */
  private ChoiceButton btZhengzu,btHezu,btZiyou,btGongyou,btYuefangdong;
  private ImageView houseIntentPic;
  private LinearLayout chooseCommunity;
  private LinearLayout houseIntentLL;
  private ImageView rightArrow;
  
  /**
   * A button's position in these lists is the code written to HouseInfo and read back in detail
   * mode, so the add order in initOnClick fixes the codes: btZhengzu 0, btHezu 1; btZiyou 0,
   * btGongyou 1, btYuefangdong 2.
   */
  private List<ChoiceButton> bt_rentWay=new ArrayList<ChoiceButton>(2);
  private List<ChoiceButton> bt_hasKey=new ArrayList<ChoiceButton>(3);
  
  /**
   * Stays empty until a community result arrives in onActivityResult; commitHouseInfo sends it as
   * an empty string if none was picked.
   */
  private String subdistrict_id="";
  /**
   * Read only by onClick, which opens the image viewer only when Util.checknotNull accepts this
   * value.
   */
  private String houseIntentPicUrl;
  
  private Intent intent;
  /**
   * houseInfo is the listing passed in for detail mode, while house is built by commitHouseInfo
   * and kept in a field so the asynchronous success callback can set its id and return it.
   */
  private HouseInfo houseInfo;
  private HouseInfo house;
  
  /**
   * Set only in add mode and posted only when present.
   */
  private String routeId;
  
  /**
   * requestWindowFeature has to run before setContentView, and initFrom runs last because it
   * writes into the title bar and views that the earlier calls look up.
   */
  protected void onCreate(Bundle saveInstance){
    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    super.onCreate(saveInstance);
    setContentView(R.layout.activity_add_house_to_route);
    
    BaletooApplication.getInstance().addActivity(this);
    this.initTitleBar();
    this.initView();
    this.initFrom();
  }
  
  private void initTitleBar(){
    this.mTitleBar=(TitleBar) this.findViewById(R.id.add_house_titlebar);
    this.mTitleBar.setTitleText("添加房源");
    this.mTitleBar.setBackArrowVisibility(View.VISIBLE);
    this.mTitleBar.setRightButtonVisibility(View.VISIBLE);
    this.mTitleBar.setRightButtonText("保存");
    this.mTitleBar.getBackArrow().setOnClickListener(new View.OnClickListener() {
      
      @Override
      public void onClick(View v) {
          AddHouseToRouteActivity.this.finish();
      }
    });
    // The right-hand title button is the save action, which hides itself in detail mode.
    this.mTitleBar.getRightButton().setOnClickListener(new View.OnClickListener() {
      
      @Override
      public void onClick(View v) {
        AddHouseToRouteActivity.this.commitHouseInfo();
      }
    });
  }
  private void initView() {
    this.chooseCommunity=(LinearLayout) this.findViewById(R.id.add_community_ll);
    this.mHouseName=(TextView) this.findViewById(R.id.tv_community_name_onshow);
    this.mHouseArea=(ClearEditText) findViewById(R.id.add_house_area);
    this.mHouseRent=(ClearEditText) findViewById(R.id.add_house_rent);
    this.mHouseFloor=(ClearEditText) findViewById(R.id.add_house_floor);
    this.mMemo=(ClearEditText) findViewById(R.id.add_house_memo);
    this.btZhengzu=(ChoiceButton) findViewById(R.id.bt_zhengzu);
    this.btHezu=(ChoiceButton) findViewById(R.id.bt_hezu);
    this.btZiyou=(ChoiceButton) findViewById(R.id.bt_ziyou);
    this.btGongyou=(ChoiceButton) findViewById(R.id.bt_gongyong);
    this.btYuefangdong=(ChoiceButton) findViewById(R.id.bt_yuefangdong);
    this.mBedroomCount=(ClearEditText) this.findViewById(R.id.add_bedroom_count);
    this.mSaloonCount=(ClearEditText) this.findViewById(R.id.add_saloon_count);
    this.mWashroomCount=(ClearEditText) this.findViewById(R.id.add_washroom_count);
    this.rightArrow=(ImageView) findViewById(R.id.community_name_arrow);
    this.houseIntentPic=(ImageView) this.findViewById(R.id.house_deposite_pic);
    this.houseIntentLL=(LinearLayout) findViewById(R.id.house_intent_pic_ll);
    // Has to run after the lookups above, because it attaches listeners to those fields.
    this.initOnClick();
  }

  private void initOnClick() {
    this.chooseCommunity.setOnClickListener(this);
    this.houseIntentPic.setOnClickListener(this);
    // Each listener holds the list object itself, so adding the buttons to the lists afterwards
    // still takes effect before any click.
    this.btZhengzu.setOnClickListener(new ButtonOnClick(bt_rentWay, btZhengzu));
    this.btHezu.setOnClickListener(new ButtonOnClick(bt_rentWay, btHezu));
    this.btZiyou.setOnClickListener(new ButtonOnClick(bt_hasKey,btZiyou));
    this.btGongyou.setOnClickListener(new ButtonOnClick(bt_hasKey,btGongyou));
    this.btYuefangdong.setOnClickListener(new ButtonOnClick(bt_hasKey,btYuefangdong));
    this.bt_rentWay.add(btZhengzu);
    this.bt_rentWay.add(btHezu);
    this.bt_hasKey.add(btZiyou);
    this.bt_hasKey.add(btGongyou);
    this.bt_hasKey.add(btYuefangdong);
    // Checks the first button of each group, so both getters below find a checked button unless
    // detail mode changes the selection.
    this.initChoiceButtonGroup();
  }

  private void initChoiceButtonGroup() {
    setButtonStyle(bt_rentWay, btZhengzu);
    setButtonStyle(bt_hasKey, btZiyou);
  }
  
  /**
   * Marks every button in the group whose label equals the given button's label as checked
   * (checked drawable, white text) and the rest as unchecked (normal drawable, black text); the
   * match is by text, not by identity.
   */
  private void setButtonStyle(List<ChoiceButton> list,ChoiceButton button){
    for (int i = 0; i < list.size(); i++) {
      if(list.get(i).getText().equals(button.getText())){
        list.get(i).setBackgroundDrawable(getResources().getDrawable(R.drawable.choice_button_checked));
        list.get(i).setTextColor(Color.WHITE);
        list.get(i).setChecked(true);
      }else{
        list.get(i).setBackgroundDrawable(getResources().getDrawable(R.drawable.choice_button_normal));
        list.get(i).setTextColor(Color.BLACK);
        list.get(i).setChecked(false);
      }
    }
  }
  
  /**
   * Makes its own button the only checked one in its group when clicked.
   */
  private class ButtonOnClick implements android.view.View.OnClickListener{
    private ChoiceButton button;
    private List<ChoiceButton> list;
    
    public ButtonOnClick(List<ChoiceButton> list,ChoiceButton button) {
      this.button=button;
      this.list=list;
    }
    
    @Override
    public void onClick(View v) {
      setButtonStyle(list, button);
    }
  }
  
  
  /**
   * Returns the index of the first checked button as decimal text, e.g. "1" when btHezu is
   * checked, or null when none is checked.
   */
  private String getHouseRentWay(){
    String houseRentWay="";
    for (int i = 0; i < bt_rentWay.size(); i++) {
      if(bt_rentWay.get(i).isChecked()){
        houseRentWay=houseRentWay+i;
        return houseRentWay;
      }
    }
    return null;
  }
  /**
   * Same as getHouseRentWay but over the key group, giving "0" to "2".
   */
  private String getHouseHasKey(){
    String houseHasKey="";
    for (int i = 0; i < bt_hasKey.size(); i++) {
      if(bt_hasKey.get(i).isChecked()){
        houseHasKey=houseHasKey+i;
        return houseHasKey;
      }
    }
    return null;
  }
  
  /**
   * Without a "from" extra, from stays null before the string comparisons below.
   */
  private void initFrom(){
    intent =this.getIntent();
    if(intent==null){
      return;
    }else{
      String from=null;
      if(intent.hasExtra("from")){
        from=intent.getStringExtra("from");
      }
      // In add mode the form stays editable and the picture row is hidden.
      if(from.equals("add")){
        //添加意向房源列表
        routeId=intent.getStringExtra("routeId");
        this.mTitleBar.setTitleText("添加房源");
        this.mTitleBar.setRightButtonVisibility(View.VISIBLE);
        this.houseIntentLL.setVisibility(View.GONE);
      }else if(from.equals("detail")){
        //点击房源，查看详情
        this.chooseCommunity.requestFocus();
        // Detail mode fills every field from the passed HouseInfo and then disables it, so the
        // screen is read-only.
        this.mHouseFloor.setFocusable(false);
        houseInfo=(HouseInfo) intent.getSerializableExtra("houseInfo");
        this.mTitleBar.setTitleText("房源详情");
        this.mTitleBar.setRightButtonVisibility(View.GONE);
        this.mHouseName.setText(Util.checknotNull(houseInfo.getHouseName())?houseInfo.getHouseName():"");
        this.mHouseFloor.setText(Util.checknotNull(houseInfo.getHouseFloor())?houseInfo.getHouseFloor():"");
        this.mHouseFloor.setEnabled(false);
        // A float is shown truncated to a whole number, e.g. 85.6 is shown as "85".
        float houseArea = houseInfo.getHouseArea();
        if(String.valueOf(houseArea).trim().startsWith(".")){
          this.mHouseArea.setText("0");
        }else{
          this.mHouseArea.setText(String.valueOf((int)houseArea));
        }
        this.mHouseArea.setEnabled(false);
        this.mHouseArea.setFocusable(false);
        float houseRent = houseInfo.getHouseRent();
        if(String.valueOf(houseRent).trim().startsWith(".")){
          this.mHouseRent.setText("0");
        }else{
          this.mHouseRent.setText(String.valueOf((int)houseRent));  
        }
        this.mHouseRent.setEnabled(false);
        this.mHouseRent.setFocusable(false);
        // Counts are ints, so each field shows its decimal text, including "0".
        this.mBedroomCount.setText(Util.checknotNull(String.valueOf(houseInfo.getBedroom()))?String.valueOf(houseInfo.getBedroom()):"");  
        this.mBedroomCount.setEnabled(false);
        this.mBedroomCount.setFocusable(false);
        this.mSaloonCount.setText(Util.checknotNull(String.valueOf(houseInfo.getSaloon()))?String.valueOf(houseInfo.getSaloon()):"");  
        this.mSaloonCount.setEnabled(false);
        this.mSaloonCount.setFocusable(false);
        this.mWashroomCount.setText(Util.checknotNull(String.valueOf(houseInfo.getWashroom()))?String.valueOf(houseInfo.getWashroom()):"");  
        this.mWashroomCount.setEnabled(false);
        this.mWashroomCount.setFocusable(false);
        this.mMemo.setText(Util.checknotNull(houseInfo.getMemo())?houseInfo.getMemo():"");  
        this.mMemo.setEnabled(false);
        this.mMemo.setFocusable(false);
        
        
        // Removing the listener stops the community from being changed; the rent-way buttons are
        // disabled below.
        this.chooseCommunity.setOnClickListener(null);
        for (Button button : bt_rentWay) {
          button.setEnabled(false);
        }
        // The stored code is used directly as a list index, matching getHouseHasKey, e.g. hasKey 2
        // checks btYuefangdong; a value outside 0 to 2 makes get throw.
        if(Util.checknotNull(String.valueOf(houseInfo.getHasKey()))){
          int selectedButton=houseInfo.getHasKey();
          setButtonStyle(bt_hasKey, bt_hasKey.get(selectedButton));
        }
        // Same index decoding for the rent-way group: 0 checks btZhengzu and 1 checks btHezu.
        if(Util.checknotNull(String.valueOf(houseInfo.getRentWay()))){
          int selectedButton=houseInfo.getRentWay();
          setButtonStyle(bt_rentWay, bt_rentWay.get(selectedButton));  
        }
        for (Button button : bt_hasKey) {
          button.setEnabled(false);
        } 
        // The arrow only hints that the row is clickable, so it is hidden once the row is locked.
        if(this.rightArrow.getVisibility()==View.VISIBLE){
          this.rightArrow.setVisibility(View.GONE);
        }
        Util.checknotNull(houseInfo.getHousePic());
      }
    }
  }

  @Override
  public void onClick(View v) {
    switch(v.getId()){
      case R.id.add_community_ll:
        Intent addCommuIntent=new Intent(this, ChooseCommunityActivity.class);
        // Request code 2000 starts the chooser; onActivityResult reacts to result code 2001 and
        // does not check this request code.
        startActivityForResult(addCommuIntent, 2000);
        break;
      case R.id.house_deposite_pic:
        Intent intent = new Intent(this,ImageActivity.class);
        // The picture view opens the viewer with a one-element "imgs" array and a fade transition.
        if(Util.checknotNull(this.houseIntentPicUrl)){
          String[] data=new String[]{houseIntentPicUrl};
          intent.putExtra("imgs", data);
          startActivity(intent);
          this.overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
        }
        break;
    }
  }
  
  /**
   * Checks run in order (community, rent, area), and each failure shows a toast and returns before
   * anything is built or sent.
   */
  private void commitHouseInfo(){
    String houseName=this.mHouseName.getText().toString();
    if(!Util.checknotNull(houseName)){
      Toast.makeText(this, "请选择小区", Toast.LENGTH_LONG).show();
      return;
    } else {
      // The label still showing the placeholder string means no community was chosen.
      if(houseName.equals(this.getResources().getString(
              R.string.please_select_community))){
        Toast.makeText(this, "请选择小区", Toast.LENGTH_LONG).show();
        return;
      }
    }
    String houseRent=this.mHouseRent.getText().toString();
    if(!Util.checknotNull(houseRent)){
      Toast.makeText(this, "请填写房屋租金", Toast.LENGTH_LONG).show();
      return;
    }
    // A rent typed as a lone dot is sent as 0.
    if(houseRent.trim().equals(".")){
      houseRent="0";
    }
    String houseArea=this.mHouseArea.getText().toString();
    if(!Util.checknotNull(houseArea)){
      Toast.makeText(this, "请填写房屋面积", Toast.LENGTH_LONG).show();
      return;
    }
    // Unlike rent, any area starting with a dot becomes "0", so ".5" is sent as 0 and not 0.5.
    if(houseArea.trim().startsWith(".")){
      houseArea="0";
    }
    // Floor, counts and memo are optional; empty counts become 0 below.
    String houseFloor=this.mHouseFloor.getText().toString().trim();
    
    String houseRentWay=this.getHouseRentWay();
    String houseHasKey=this.getHouseHasKey();
    String bedroom=this.mBedroomCount.getText().toString().trim();
    String saloon=this.mSaloonCount.getText().toString().trim();
    String washroom=this.mWashroomCount.getText().toString().trim();
    String memo = this.mMemo.getText().toString().trim();
    
    house = new HouseInfo();
    house.setHouseName(houseName);
    house.setHouseFloor(Util.checknotNull(houseFloor)?houseFloor:"");
    // Text such as "12.5" is parsed to 12.5.
    house.setHouseRent(Float.parseFloat(houseRent));
    house.setHouseArea(Float.parseFloat(houseArea));
    // The group codes arrive as index text from the getters above, e.g. "2" becomes 2.
    house.setRentWay(Integer.parseInt(houseRentWay));
    house.setHasKey(Integer.parseInt(houseHasKey));
    house.setBedroom(Util.checknotNull(bedroom)?Integer.parseInt(bedroom):0);
    house.setSaloon(Util.checknotNull(saloon)?Integer.parseInt(saloon):0);
    house.setWashroom(Util.checknotNull(washroom)?Integer.parseInt(washroom):0);
    house.setSubdistrict_id(Util.checknotNull(this.subdistrict_id)?this.subdistrict_id:"");
    house.setMemo(memo);
    house.setHouseStatus(-1);
    
    Log.e("result ","=============================");
    Log.e("result ","subdistrict_id="+subdistrict_id);
    Log.e("result ","=============================");
    // The request carries the client marker, the app version code, the optional routeId and the
    // whole HouseInfo serialized by fastjson under "houseInfo".
    RequestParams params=new RequestParams();
    params.put("from", "android");
    params.put("version", Util.getVersionCode(this));
    if(Util.checknotNull(this.routeId)){
      params.put("routeId", this.routeId);
    }
    params.put("houseInfo",JSON.toJSONString(house));
    Log.e("result ","=============================");
    Log.e("result ",JSON.toJSONString(house));
    Log.e("result ","=============================");
    // The progress dialog opens in onStart and closes in onFinish, which the handler calls after
    // either success or failure.
    HttpUtil.post("Agency/Agency/addHouseInRoute", params, new JsonHttpResponseHandler(){
      @Override
      public void onStart() {
        super.onStart();
        CustomProgressDialog.createDialog(AddHouseToRouteActivity.this);
      }
      @Override
      public void onSuccess(int statusCode, Header[] headers,
          JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        Log.e("result ","=============================");
        Log.e("result ",response.toString());
        Log.e("result ","=============================");
        try {
          // Only a "result" of "true" counts as success; "msg" holds JSON text whose "id" is the
          // new house id, and any other result leaves the screen open without a message.
          if(response.getString("result").equals("true")){
            String result = response.getString("msg");
            String newHouseId = JSON.parseObject(result).getString("id");
            System.out.println("new house id = "+newHouseId);
            Intent intent = new Intent();
            Bundle bundle = new Bundle(); 
            house.setHouseId(newHouseId);
            // The caller receives the built house, now with its id, under "add_house" with result
            // code Constant.resultForAddHouse.
            bundle.putSerializable("add_house", house);
            intent.putExtras(bundle);
            setResult(Constant.resultForAddHouse, intent);
          
            AddHouseToRouteActivity.this.finish();
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
      @Override
      public void onFailure(int statusCode, Header[] headers,
          String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        // Network or HTTP failures show a toast and keep the form so the user can retry.
        Toast.makeText(AddHouseToRouteActivity.this, "网络不给力,稍后试试吧", Toast.LENGTH_SHORT).show();
      }
      @Override
      public void onFinish() {
        super.onFinish();
        CustomProgressDialog.stopDialog(AddHouseToRouteActivity.this);
      }
    });
  }
  
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Result code 2001 carries the chosen community: "id" goes to subdistrict_id and the label
    // shows area followed by name, e.g. "A" and "B" give "AB".
    if(resultCode==2001){
      Bundle bundle = data.getExtras();
      if(bundle!=null){
        subdistrict_id = bundle.getString("id");
        this.mHouseName.setText(bundle.getString("area") + bundle.getString("name"));
      }
    }
    super.onActivityResult(requestCode, resultCode, data);
  }
  
}

/*
 * Holds the values decoded from one JSON reply and builds them in the static
 * getStartGameReturnInfo. The parser reads the top-level scalars and turns the roomData and
 * machine_group_data arrays into lists of RoomDataBean and PositionDataBean. It fills a
 * GameUserBean only when is_gameUser equals "1". The nested static classes are plain holders with
 * getters and setters and share no state. An object returned by the parser has non-null room and
 * position lists and a non-null game user, which is empty when there is no game user.
 */
package com.game.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameStartReturn {
	private GameUserBean gameUser;
	
	private String info;
	private String is_game;
	private String is_gameUser;
	/**
	 * Built from the roomData JSON array; the parser always sets a list here, possibly empty,
	 * never null.
	 */
	private List<RoomDataBean> roomData;
	
	/**
	 * Filled from the machine_group_data key, not from a key named positionData.
	 */
	private List<PositionDataBean> positionData;
	/**
	 * getStartGameReturnInfo does not set this, so it stays null unless setLog_id is called.
	 */
	private String log_id;
	/**
	 * The parser sets this only when is_gameUser is "1"; otherwise it stays null.
	 */
	private String is_my_game;
	private String user_come_log_id;
	private String user_cost_log_id;
	/**
	 * Filled from the top-level cost key, and 0 when that key is absent.
	 */
	private int userCost;
	public static final int CORRECT_CODE = -10;
	/**
	 * Starts at CORRECT_CODE; getStartGameReturnInfo never changes it, so only setResultCode gives
	 * it another value.
	 */
	private int resultCode = CORRECT_CODE;
	
	
	public int getUserCost() {
		return userCost;
	}
	public void setUserCost(int userCost) {
		this.userCost = userCost;
	}
	public int getResultCode() {
		return resultCode;
	}
	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}
	public String getUser_come_log_id() {
		return user_come_log_id;
	}
	public void setUser_come_log_id(String user_come_log_id) {
		this.user_come_log_id = user_come_log_id;
	}
	public String getUser_cost_log_id() {
		return user_cost_log_id;
	}
	public void setUser_cost_log_id(String user_cost_log_id) {
		this.user_cost_log_id = user_cost_log_id;
	}
	public String getIs_my_game() {
		return is_my_game;
	}
	public void setIs_my_game(String is_my_game) {
		this.is_my_game = is_my_game;
	}
	public List<PositionDataBean> getPositionData() {
		return positionData;
	}
	public void setPositionData(List<PositionDataBean> positionData) {
		this.positionData = positionData;
	}
	public String getLog_id() {
		return log_id;
	}
	public void setLog_id(String log_id) {
		this.log_id = log_id;
	}


	public GameUserBean getGameUser() {
		return gameUser;
	}
	public void setGameUser(GameUserBean gameUser) {
		this.gameUser = gameUser;
	}
	public String getIs_game() {
		return is_game;
	}
	public void setIs_game(String is_game) {
		this.is_game = is_game;
	}
	public String getInfo() {
		return info;
	}
	public void setInfo(String info) {
		this.info = info;
	}
	public String getIs_gameUser() {
		return is_gameUser;
	}
	public void setIs_gameUser(String is_gameUser) {
		this.is_gameUser = is_gameUser;
	}
	public List<RoomDataBean> getRoomData() {
		return roomData;
	}
	public void setRoomData(List<RoomDataBean> roomData) {
		this.roomData = roomData;
	}
	
	public static class RoomDataBean{
		private String user_img;
		private String user_id;
		private String user_nickname;
		public String getUser_nickname() {
			return user_nickname;
		}
		public void setUser_nickname(String user_nickname) {
			this.user_nickname = user_nickname;
		}
		public String getUser_img() {
			return user_img;
		}
		public void setUser_img(String user_img) {
			this.user_img = user_img;
		}
		public String getUser_id() {
			return user_id;
		}
		public void setUser_id(String user_id) {
			this.user_id = user_id;
		}
		
	}
	
	/**
	 * The parser fills only user_img, user_nickname and grade_icon; user_id, cost and cost1 keep
	 * their Java defaults unless a caller sets them.
	 */
	public static class GameUserBean {
		private String user_img;
		private String user_id;
		private String user_nickname;
		private int cost;
		private int cost1;
		private String grade_icon;
		
		
		public String getGrade_icon() {
			return grade_icon;
		}
		public void setGrade_icon(String grade_icon) {
			this.grade_icon = grade_icon;
		}
		public String getUser_nickname() {
			return user_nickname;
		}
		public void setUser_nickname(String user_nickname) {
			this.user_nickname = user_nickname;
		}
		public int getCost() {
			return cost;
		}
		public void setCost(int cost) {
			this.cost = cost;
		}
		public int getCost1() {
			return cost1;
		}
		public void setCost1(int cost1) {
			this.cost1 = cost1;
		}
		public String getUser_img() {
			return user_img;
		}
		public void setUser_img(String user_img) {
			this.user_img = user_img;
		}
		public String getUser_id() {
			return user_id;
		}
		public void setUser_id(String user_id) {
			this.user_id = user_id;
		}
	}
	
	/**
	 * The parser fills user_img and the three machine fields; grade_icon is left null.
	 */
	public static class PositionDataBean{
		private String user_img;
		private String machine_id;
		private String machine_number;
		private String machine_alias;
		private String grade_icon;
		
		public String getMachine_alias() {
			return machine_alias;
		}
		public void setMachine_alias(String machine_alias) {
			this.machine_alias = machine_alias;
		}
		public String getMachine_number() {
			return machine_number;
		}
		public void setMachine_number(String machine_number) {
			this.machine_number = machine_number;
		}
		public String getGrade_icon() {
			return grade_icon;
		}
		public void setGrade_icon(String grade_icon) {
			this.grade_icon = grade_icon;
		}
		public String getUser_img() {
			return user_img;
		}
		public void setUser_img(String user_img) {
			this.user_img = user_img;
		}
		public String getMachine_id() {
			return machine_id;
		}
		public void setMachine_id(String machine_id) {
			this.machine_id = machine_id;
		}
		
	}
	
	
	/**
	 * Throws JSONException when jsonString is not a JSON object, when roomData or
	 * machine_group_data is missing or is not array text, or when is_gameUser is "1" and gameUser
	 * is not an object. Absent string keys become empty strings and an absent cost becomes 0.
	 */
	public static GameStartReturn getStartGameReturnInfo(String jsonString) throws JSONException{
		JSONObject jo = new JSONObject(jsonString);
		int cost = jo.optInt("cost");
		
		String is_gameUser = jo.optString("is_gameUser");
		String is_game = jo.optString("is_game");
		// optString returns an array value as its JSON text, which is parsed again below; a
		// missing key yields an empty string.
		String roomData = jo.optString("roomData");
		String info = jo.optString("info");
		String user_come_log_id = jo.optString("user_come_log_id");
		String user_cost_log_id = jo.optString("user_cost_log_id");
		String machine_group_data = jo.optString("machine_group_data");
		
		List<RoomDataBean> roomDataBeans = new ArrayList<RoomDataBean>();
		List<PositionDataBean> positionDataBeans = new ArrayList<PositionDataBean>();
		GameStartReturn gsr = new GameStartReturn();
		GameUserBean gameUserBean = new GameUserBean();
		
		// This sits outside the try, so a missing or non-array roomData escapes as JSONException
		// instead of giving an empty list.
		JSONArray roomArray = new JSONArray(roomData);
		// Only element errors are swallowed: if element i is not an object the loop stops there
		// and the list keeps elements 0 to i-1. Example: [{"user_id":"7"},5] gives one bean with
		// user_id "7" and empty image and nickname.
		try{
			
			for(int i=0;i<roomArray.length();i++){
				RoomDataBean roomDataBean = new RoomDataBean();
				JSONObject tempJo = roomArray.getJSONObject(i);
				roomDataBean.setUser_img(tempJo.optString("user_img"));
				roomDataBean.setUser_id(tempJo.optString("user_id"));
				roomDataBean.setUser_nickname(tempJo.optString("user_nickname"));
				roomDataBeans.add(roomDataBean);
			}
		}catch(Exception e){}
		

		
		// Same pattern as roomData: a bad array propagates as JSONException, while a bad element
		// only cuts the list short.
		JSONArray positionArray = new JSONArray(machine_group_data);
		try{

			
			for(int i=0;i<positionArray.length();i++){
				PositionDataBean positionDataBean = new PositionDataBean();
				JSONObject tempJo = positionArray.getJSONObject(i);
				positionDataBean.setUser_img(tempJo.optString("user_img"));
				positionDataBean.setMachine_id(tempJo.optString("machine_id"));
				positionDataBean.setMachine_number(tempJo.optString("machine_number"));
				positionDataBean.setMachine_alias(tempJo.optString("machine_alias"));
				positionDataBeans.add(positionDataBean);
			}
		}catch(Exception e){}
		
		// Compared as a string; is_gameUser is empty when the key is absent, so this block is
		// skipped.
		if(is_gameUser.equals("1")){
			String is_my_game = jo.optString("is_my_game");
			String gameUser = jo.optString("gameUser");
			gsr.setIs_my_game(is_my_game);
			// gameUser arrives as text through optString, so a missing key here throws
			// JSONException.
			JSONObject gameUserJo = new JSONObject(gameUser);
			gameUserBean.setUser_img(gameUserJo.optString("user_img"));
			gameUserBean.setUser_nickname(gameUserJo.optString("user_nickname"));
			gameUserBean.setGrade_icon(gameUserJo.optString("grade_icon"));
		}
		
		gsr.setUserCost(cost);
		// The bean is set even when is_gameUser is not "1", so getGameUser returns an object with
		// null fields rather than null.
		gsr.setGameUser(gameUserBean);
		gsr.setInfo(info);
		gsr.setIs_game(is_game);
		gsr.setIs_gameUser(is_gameUser);
		gsr.setRoomData(roomDataBeans);
		gsr.setUser_come_log_id(user_come_log_id);
		gsr.setUser_cost_log_id(user_cost_log_id);
		gsr.setPositionData(positionDataBeans);
		
		return gsr;
	}
}

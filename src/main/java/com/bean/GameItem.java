/*
 * Holds the same machine and user values as Game, minus the group number, types, position and rule
 * fields, as a mutable Serializable bean. Each accessor pair only copies a field in or out, with
 * no validation, so String fields start as null and int fields start as 0. Nothing in this class
 * copies values from or to Game, so a field added to one class is not carried by the other.
 */
package com.bean;

import java.io.Serializable;

public class GameItem implements Serializable{
	public String getMachine_id() {
		return machine_id;
	}
	public void setMachine_id(String machine_id) {
		this.machine_id = machine_id;
	}
	public String getMachine_number() {
		return machine_number;
	}
	public void setMachine_number(String machine_number) {
		this.machine_number = machine_number;
	}
	public String getMachine_detail_img() {
		return machine_detail_img;
	}
	public void setMachine_detail_img(String machine_detail_img) {
		this.machine_detail_img = machine_detail_img;
	}
	/**
	 * Returns the int price field, which stays 0 until a setter call stores a value.
	 */
	public int getMachine_price() {
		return machine_price;
	}
	public void setMachine_price(int machine_price) {
		this.machine_price = machine_price;
	}
	public String getMachine_alias() {
		return machine_alias;
	}
	public void setMachine_alias(String machine_alias) {
		this.machine_alias = machine_alias;
	}
	public String getMachine_mp3() {
		return machine_mp3;
	}
	public void setMachine_mp3(String machine_mp3) {
		this.machine_mp3 = machine_mp3;
	}
	public String getMachine_live_url1() {
		return machine_live_url1;
	}
	public void setMachine_live_url1(String machine_live_url1) {
		this.machine_live_url1 = machine_live_url1;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public int getUser_code() {
		return user_code;
	}
	public void setUser_code(int user_code) {
		this.user_code = user_code;
	}
	public int getUser_cost() {
		return user_cost;
	}
	public void setUser_cost(int user_cost) {
		this.user_cost = user_cost;
	}
	public String getUser_music() {
		return user_music;
	}
	public void setUser_music(String user_music) {
		this.user_music = user_music;
	}
	public String getUser_is_music() {
		return user_is_music;
	}
	public void setUser_is_music(String user_is_music) {
		this.user_is_music = user_is_music;
	}
	public String getApplepay_isOpen() {
		return applepay_isOpen;
	}
	public void setApplepay_isOpen(String applepay_isOpen) {
		this.applepay_isOpen = applepay_isOpen;
	}

	public String getMachine_explain() {
		return machine_explain;
	}
	public void setMachine_explain(String machine_explain) {
		this.machine_explain = machine_explain;
	}

	public String getKf_url() {
		return kf_url;
	}
	public void setKf_url(String kf_url) {
		this.kf_url = kf_url;
	}
	/**
	 * The fields sit after the accessors. Declaration order affects neither the accessors nor
	 * default Java serialization, which matches fields by name.
	 */
	private String machine_id;
	private String machine_number;
	private String machine_detail_img;
	private String machine_alias;
	private int machine_price;
	private String machine_mp3;
	private String user_id;
	private String machine_live_url1;
	/**
	 * user_code and user_cost are ints with no bounds check, so any int, including a negative one,
	 * is kept as given.
	 */
	private int user_code;
	private int user_cost;
	private String user_music;
	private String user_is_music;
	private String applepay_isOpen;
	private String machine_explain;

	private String kf_url;

}

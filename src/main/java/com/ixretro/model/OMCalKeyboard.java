/*
 * Plain mutable record of one keyboard entry: an Integer id plus description, key, script and
 * slots strings, each with an unchecked getter and setter; all fields start null, the boxed id
 * included.
 */
package com.ixretro.model;

public class OMCalKeyboard {
	private String descriptions;
	private Integer id;
	private String key;
	private String script;
	private String slots;
	public String getDescriptions() {
		return descriptions;
	}
	public Integer getId() {
		return id;
	}
	public String getKey() {
		return key;
	}
	public String getScript() {
		return script;
	}
	public String getSlots() {
		return slots;
	}
	public void setDescriptions(String descriptions) {
		this.descriptions = descriptions;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public void setScript(String script) {
		this.script = script;
	}
	public void setSlots(String slots) {
		this.slots = slots;
	}

}

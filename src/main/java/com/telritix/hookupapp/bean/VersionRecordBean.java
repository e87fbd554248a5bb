/*
 * Carries one record of eleven fields (ints, Strings and one java.util.Date) through plain getters
 * and setters. Each setter stores the given value as is, and each getter returns it as is, with no
 * validation or copying.
 */
package com.telritix.hookupapp.bean;

import java.util.Date;

public class VersionRecordBean {

		/**
		 * Int fields that are never set read as 0, and String and Date fields read as null. A
		 * consumer therefore cannot tell an unset todelete or forcedupdate from an explicit 0.
		 */
		private int       id;
		private String    name;
		private int       code;
		private String    content;
		private int       type;
		private String    filemd5;
		private int       todelete;
		private Date      creaetime;
		private String    downurl;
		private int       forcedupdate;
		private String    storeurl;
		public int getId() {
			return id;
		}
		public String getName() {
			return name;
		}
		public int getCode() {
			return code;
		}
		public String getContent() {
			return content;
		}
		public int getType() {
			return type;
		}
		public String getFilemd5() {
			return filemd5;
		}
		public int getTodelete() {
			return todelete;
		}
		public Date getCreaetime() {
			return creaetime;
		}
		public String getDownurl() {
			return downurl;
		}
		public int getForcedupdate() {
			return forcedupdate;
		}
		public String getStoreurl() {
			return storeurl;
		}
		public void setId(int id) {
			this.id = id;
		}
		public void setName(String name) {
			this.name = name;
		}
		public void setCode(int code) {
			this.code = code;
		}
		public void setContent(String content) {
			this.content = content;
		}
		public void setType(int type) {
			this.type = type;
		}
		public void setFilemd5(String filemd5) {
			this.filemd5 = filemd5;
		}
		public void setTodelete(int todelete) {
			this.todelete = todelete;
		}
		/**
		 * Keeps the caller's Date reference, and getCreaetime returns that same object, so
		 * mutating it from outside changes the stored record.
		 */
		public void setCreaetime(Date creaetime) {
			this.creaetime = creaetime;
		}
		public void setDownurl(String downurl) {
			this.downurl = downurl;
		}
		public void setForcedupdate(int forcedupdate) {
			this.forcedupdate = forcedupdate;
		}
		public void setStoreurl(String storeurl) {
			this.storeurl = storeurl;
		}


}

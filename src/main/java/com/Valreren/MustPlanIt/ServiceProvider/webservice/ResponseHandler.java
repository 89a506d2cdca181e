/*
 * Jackson maps the upload answer onto this class and its nested Promotion through the JsonProperty
 * names and skips any other key; the getters expose the values as text.
 */
package com.Valreren.MustPlanIt.ServiceProvider.webservice;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Answer of the promotion uploads (addNewPromotionMedia, updatePromotionNewV5):
 * {"status":"true","msg":"...","Promotion":{"PromotionId":"12","PromotionImage":"name.png"}}.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseHandler {

	/**
	 * The status is kept as the string the server sends, such as "true", not as a boolean.
	 */
	@JsonProperty("status")
	private String status;
	@JsonProperty("msg")
	private String msg;
	/**
	 * This stays null when the answer has no Promotion object.
	 */
	@JsonProperty("Promotion")
	private Promotion promotion;

	public String getStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}

	public Promotion getPromotion() {
		return promotion;
	}

	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class Promotion {
		@JsonProperty("PromotionId")
		private String promotionId;
		@JsonProperty("PromotionImage")
		private String promotionImage;

		public String getPromotionId() {
			return promotionId;
		}

		public String getPromotionImage() {
			return promotionImage;
		}
	}
}

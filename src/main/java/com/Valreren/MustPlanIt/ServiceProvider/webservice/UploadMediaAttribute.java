package com.Valreren.MustPlanIt.ServiceProvider.webservice;

/**
 * One part of a multipart upload: a text field (paramName, paramValue) or a file field (paramName,
 * fileName = local path of the file to send).
 */
public class UploadMediaAttribute {

	private String paramName;
	private String paramValue;
	private String fileName;

	public String getParamName() {
		return paramName;
	}

	public void setParamName(String paramName) {
		this.paramName = paramName;
	}

	public String getParamValue() {
		return paramValue;
	}

	public void setParamValue(String paramValue) {
		this.paramValue = paramValue;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
}

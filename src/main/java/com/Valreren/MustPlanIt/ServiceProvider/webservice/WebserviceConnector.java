package com.Valreren.MustPlanIt.ServiceProvider.webservice;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends an Attribute to one web service URL as multipart/form-data (a text part per param, a file
 * part per existing file) and maps the JSON answer onto the given class with Jackson. Runs on the
 * caller's (background) thread; failures are thrown to the caller.
 */
public class WebserviceConnector {

	private static final String BOUNDARY = "----MustPlanItUpload";
	private final String url;

	/** requestType (WsCallId.REQUEST_TYPE_*) names the body of plain calls; uploads are always multipart. */
	public WebserviceConnector(String url, int requestType) {
		this.url = url;
	}

	public <T> T uploadMedia(Class<T> responseType, Attribute attribute) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(30000);
		connection.setDoOutput(true);
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
		DataOutputStream out = new DataOutputStream(connection.getOutputStream());
		try {
			try {
				if (attribute.getArrListParam() != null) {
					for (UploadMediaAttribute param : attribute.getArrListParam()) {
						out.writeBytes("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + param.getParamName() + "\"\r\n\r\n");
						out.write((param.getParamValue() == null ? "" : param.getParamValue()).getBytes("UTF-8"));
						out.writeBytes("\r\n");
					}
				}
				if (attribute.getArrListFile() != null) {
					for (UploadMediaAttribute file : attribute.getArrListFile()) {
						if (file.getFileName() == null || !new File(file.getFileName()).isFile())
							continue;
						File f = new File(file.getFileName());
						out.writeBytes("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + file.getParamName()
								+ "\"; filename=\"" + f.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
						InputStream in = new FileInputStream(f);
						try {
							byte[] buf = new byte[8192];
							for (int n; (n = in.read(buf)) > 0; )
								out.write(buf, 0, n);
						} finally {
							in.close();
						}
						out.writeBytes("\r\n");
					}
				}
				out.writeBytes("--" + BOUNDARY + "--\r\n");
			} finally {
				out.close();
			}
		} catch (Exception e) {
			connection.disconnect();
			throw e;
		}
		InputStream in = connection.getInputStream();
		try {
			return new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false).readValue(in, responseType);
		} finally {
			in.close();
			connection.disconnect();
		}
	}
}

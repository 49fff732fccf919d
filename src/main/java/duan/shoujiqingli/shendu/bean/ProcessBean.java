package duan.shoujiqingli.shendu.bean;

/**
 * One running app process: its process name and the label of its app.
 */
public class ProcessBean {
	private String processname;
	private String applicationname;

	public ProcessBean(String processname, String applicationname) {
		this.processname = processname;
		this.applicationname = applicationname;
	}

	public String getProcessname() {
		return processname;
	}

	public String getApplicationname() {
		return applicationname;
	}
}

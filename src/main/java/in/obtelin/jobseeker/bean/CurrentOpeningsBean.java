/*
 * Mutable holder for one job opening. A new instance starts with null strings, zero ints and
 * workFromHome false, and each field is then filled and read through its own setter and getter. No
 * method checks or derives any value, so callers must keep related fields, such as type and typeId
 * or the salary fields, consistent themselves.
 */
package in.obtelin.jobseeker.bean;

public class CurrentOpeningsBean{

	private String id;
	private String creatorId;
	private String title;
	private String detail;
	/**
	 * salaryMin, salaryMax and salaryMonths are independent ints; nothing here enforces salaryMin
	 * <= salaryMax or rebuilds salary from them.
	 */
	private int salaryMin;
	private int salaryMax;
	private int salaryMonths;
	/**
	 * Text form of the salary, kept apart from the numeric range; setting the ints leaves this
	 * string unchanged.
	 */
	private String salary;
	private String address;
	private String degree;
	private String experience;
	private String type;
	/**
	 * Paired with type: setType and setTypeId each change only their own field.
	 */
	private String typeId;
	private String channel;
	/**
	 * urgency, status and verified are plain ints with no range check; any value passed to their
	 * setters is stored.
	 */
	private int urgency;
	private int status;
	private String city;
	private int verified;
	/**
	 * Primitive boolean, so a value that was never set reads as false; its getter uses the is
	 * prefix.
	 */
	private boolean workFromHome;
	private String companyName;

	public String getAddress() {
		return address;
	}

	public String getChannel() {
		return channel;
	}

	public String getCity() {
		return city;
	}

	public String getCompanyName() {
		return companyName;
	}

	public String getCreatorId() {
		return creatorId;
	}

	public String getDegree() {
		return degree;
	}

	public String getDetail() {
		return detail;
	}

	public String getExperience() {
		return experience;
	}

	public String getId() {
		return id;
	}

	public String getSalary() {
		return salary;
	}

	public int getSalaryMax() {
		return salaryMax;
	}

	public int getSalaryMin() {
		return salaryMin;
	}

	public int getSalaryMonths() {
		return salaryMonths;
	}

	public int getStatus() {
		return status;
	}

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}

	public String getTypeId() {
		return typeId;
	}

	public int getUrgency() {
		return urgency;
	}

	public int getVerified() {
		return verified;
	}

	public boolean isWorkFromHome() {
		return workFromHome;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public void setCreatorId(String creatorId) {
		this.creatorId = creatorId;
	}

	public void setDegree(String degree) {
		this.degree = degree;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public void setExperience(String experience) {
		this.experience = experience;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setSalary(String salary) {
		this.salary = salary;
	}

	public void setSalaryMax(int salaryMax) {
		this.salaryMax = salaryMax;
	}

	public void setSalaryMin(int salaryMin) {
		this.salaryMin = salaryMin;
	}

	public void setSalaryMonths(int salaryMonths) {
		this.salaryMonths = salaryMonths;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public void setUrgency(int urgency) {
		this.urgency = urgency;
	}

	public void setVerified(int verified) {
		this.verified = verified;
	}

	public void setWorkFromHome(boolean workFromHome) {
		this.workFromHome = workFromHome;
	}
}

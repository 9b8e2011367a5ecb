/*
 * Models one page of job listings. The outer bean carries the paging counters and a list of
 * JobListBean entries, and each entry nests a CompanyBean and a RecruiterBean. The counters are
 * set independently, so totalPage is not computed from totalCount and pageSize here: 45 items with
 * pageSize 20 need totalPage 3 stored explicitly. The nested classes are static, so they can be
 * built without an outer instance.
 */
package in.obtelin.jobseeker.bean;

import java.util.List;

public class EventJobListBean {

	private int totalCount;
	private int pageSize;
	private int currentPage;
	private int totalPage;
	/**
	 * Null until setJobList is called; the setter stores the given list reference, so later
	 * changes to that list show through getJobList.
	 */
	private List<JobListBean> jobList;

	public int getCurrentPage() {
		return currentPage;
	}

	public List<JobListBean> getJobList() {
		return jobList;
	}

	public int getPageSize() {
		return pageSize;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public int getTotalPage() {
		return totalPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public void setJobList(List<JobListBean> jobList) {
		this.jobList = jobList;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}

	/**
	 * Its only constructor takes all thirteen fields, so there is no no-argument way to create
	 * one; the setters can later replace any field.
	 */
	public static class JobListBean {

		private String id;
		/**
		 * type, currency, urgency and status are raw ints stored without validation; salary is a
		 * string, so any numeric handling of it happens outside this class.
		 */
		private int type;
		private String title;
		private String experience;
		private String degree;
		private String salary;
		private int currency;
		private int urgency;
		private int status;
		private String city;
		private CompanyBean company;
		private RecruiterBean recruiter;
		private List<String> tags;

		/**
		 * Stores company, recruiter and tags as the references passed in, so a shared CompanyBean
		 * or tag list edited elsewhere also changes this entry.
		 */
		public JobListBean(String id, int type, String title, String experience, String degree,
					   String salary, int currency, int urgency, int status, String city, CompanyBean company,
					   RecruiterBean recruiter, List<String> tags) {
			this.id = id; this.type = type; this.title = title; this.experience = experience;
			this.degree = degree; this.salary = salary; this.currency = currency;
			this.urgency = urgency; this.status = status; this.city = city; this.company = company;
			this.recruiter = recruiter; this.tags = tags;
		}

		public String getCity() {
			return city;
		}

		public CompanyBean getCompany() {
			return company;
		}

		public int getCurrency() {
			return currency;
		}

		public String getDegree() {
			return degree;
		}

		public String getExperience() {
			return experience;
		}

		public String getId() {
			return id;
		}

		public RecruiterBean getRecruiter() {
			return recruiter;
		}

		public String getSalary() {
			return salary;
		}

		public int getStatus() {
			return status;
		}

		public List<String> getTags() {
			return tags;
		}

		public String getTitle() {
			return title;
		}

		public int getType() {
			return type;
		}

		public int getUrgency() {
			return urgency;
		}

		public void setCity(String city) {
			this.city = city;
		}

		public void setCompany(CompanyBean company) {
			this.company = company;
		}

		public void setCurrency(int currency) {
			this.currency = currency;
		}

		public void setDegree(String degree) {
			this.degree = degree;
		}

		public void setExperience(String experience) {
			this.experience = experience;
		}

		public void setId(String id) {
			this.id = id;
		}

		public void setRecruiter(RecruiterBean recruiter) {
			this.recruiter = recruiter;
		}

		public void setSalary(String salary) {
			this.salary = salary;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		public void setTags(List<String> tags) {
			this.tags = tags;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setType(int type) {
			this.type = type;
		}

		public void setUrgency(int urgency) {
			this.urgency = urgency;
		}

		/**
		 * Has only the implicit no-argument constructor plus setters, so its three strings start
		 * null and are filled one by one.
		 */
		public static class CompanyBean {

			private String financing;
			private String simpleName;
			private String strength;

			public String getFinancing() {
				return financing;
			}

			public String getSimpleName() {
				return simpleName;
			}

			public String getStrength() {
				return strength;
			}

			public void setFinancing(String financing) {
				this.financing = financing;
			}

			public void setSimpleName(String simpleName) {
				this.simpleName = simpleName;
			}

			public void setStrength(String strength) {
				this.strength = strength;
			}
		}

		/**
		 * Same pattern as CompanyBean: three string fields, each null until its setter runs.
		 */
		public static class RecruiterBean {

			private String name;
			private String avatar;
			private String designation;

			public String getAvatar() {
				return avatar;
			}

			public String getDesignation() {
				return designation;
			}

			public String getName() {
				return name;
			}

			public void setAvatar(String avatar) {
				this.avatar = avatar;
			}

			public void setDesignation(String designation) {
				this.designation = designation;
			}

			public void setName(String name) {
				this.name = name;
			}
		}
	}
}

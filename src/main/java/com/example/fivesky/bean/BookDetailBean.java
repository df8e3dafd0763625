/*
 * Serializable data holders for a book's detail response: BookDetailBean carries the cover
 * address, a BookCatalogBean with the book's metadata, chapter lists and comments, and a list of
 * recommended books. Values go in through the setters and come out through the getters. Most
 * getters return the stored field, but BookCatalogBean works on some values as they are read: it
 * turns its word and hit counts into display text, maps the status code to a label and decodes
 * HTML entities in the description. Those derived getters need their fields to be non-null, and
 * getBookDesc also writes the decoded text back into the field.
 */
package com.example.fivesky.bean;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.List;

/**
 * Implements Serializable so the whole detail, nested beans included, can be written as one
 * object; every object reached at run time, including the list implementations and the
 * OffGridBean.recommendBook elements, must itself be serializable or writing fails with
 * NotSerializableException.
 */
public class BookDetailBean implements Serializable {
/**
 * Fixed stream version; keeping it unchanged lets Java serialization read data written before
 * compatible changes such as added fields, while changing it makes older serialized copies fail to
 * load with InvalidClassException.
 */
private static final long serialVersionUID = -7620435178023928252L;
	
	//书籍封面地址
	private String imageUrl;
	private String http_imageTx;
	//书籍详情
	private BookCatalogBean bookCatalog;
	
	/**
	 * Recommended books use OffGridBean.recommendBook as element type, not the nested
	 * RecommendSiteBooksJpBean declared below.
	 */
	private List<OffGridBean.recommendBook> recommendSiteBooks_jp;


	/**
	 * Returns the stored list itself, so callers share it and any change they make shows up in
	 * this bean.
	 */
	public List<OffGridBean.recommendBook> getRecommendSiteBooks_jp() {
		return recommendSiteBooks_jp;
	}


	public void setRecommendSiteBooks_jp(List<OffGridBean.recommendBook> recommendSiteBooks_jp) {
		this.recommendSiteBooks_jp = recommendSiteBooks_jp;
	}


	public String getImageUrl() {
		return imageUrl;
	}


	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}


	public String getHttp_imageTx() {
		return http_imageTx;
	}


	public void setHttp_imageTx(String http_imageTx) {
		this.http_imageTx = http_imageTx;
	}


	/**
	 * Returns null until setBookCatalog is called; the formatting getters live on the returned
	 * object, not here.
	 */
	public BookCatalogBean getBookCatalog() {
		return bookCatalog;
	}


	public void setBookCatalog(BookCatalogBean bookCatalog) {
		this.bookCatalog = bookCatalog;
	}



	
	//书籍详情
	public static class BookCatalogBean implements Serializable{
		/**
		 * Each nested bean has its own serialVersionUID of 1L; changing one affects only that
		 * class's serialized form.
		 */
		private static final long serialVersionUID = 1L;
		//作者
		private String bookAuthor;
		//书籍名称
		private String bookName;
		private String listOrderBy;
		//书籍封面
		private String bookIco;
		//书籍简介
		private String bookDesc;
		//书籍总阅读量
		private String bookHitsNum;
		//书籍状态
		private String bookStatus;
		//书籍总字数
		private String bookTotleWord;
		
		/**
		 * None of these three lists is created here, so each stays null until its setter runs and
		 * callers must check before iterating.
		 */
		private List<BookChapterBasesBean> bookChapterBases;
		
		private List<BookCommentsBean> bookComments;
		
		private List<BookChapterMaxBean> bookChapterMax;
		
		/**
		 * Returns the stored count through change(), and the field keeps whatever was set, so
		 * repeated calls give the same text; a null, empty or non-numeric value makes this getter
		 * throw NumberFormatException.
		 */
		public String getBookTotleWord() {
			return change(bookTotleWord);
		}
		
		public void setBookTotleWord(String bookTotleWord) {
			
			this.bookTotleWord = bookTotleWord;
		}
		
		//超过9999时以“万”为单位显示
		public String change(String bookTotleWord){
			// Integer.parseInt accepts only an optional sign and decimal digits within int range;
			// anything else, including null, a decimal point or surrounding spaces, throws
			// NumberFormatException out of the calling getter.
			int totle=Integer.parseInt(bookTotleWord);
			// Values up to 9999, as well as zero and negatives, skip formatting and come back as
			// the original string, so "0099" stays "0099".
			if(totle>9999){
			// Float division keeps the fraction: 123456 gives 12.3456, and 10000 gives 1.0.
			float f=totle/10000f;
			// The pattern keeps exactly one decimal, rounds with DecimalFormat's default HALF_EVEN
			// mode and uses the default locale's decimal separator: 12.3456 becomes "12.3", 9.9999
			// becomes "10.0", and 1.0 stays "1.0".
			DecimalFormat df = new DecimalFormat("#.0");
			String p = df.format(f);
			// Only the parameter is reassigned, not the field, so 15000 returns "1.5万" while the
			// stored value stays "15000".
			bookTotleWord=p+"万";
			}
			return bookTotleWord;
		}
		
		/**
		 * Uses the same change() conversion as the word count, so hit counts above 9999 come back
		 * in 万 units and a null or non-numeric value throws NumberFormatException.
		 */
		public String getBookHitsNum() {
			return change(bookHitsNum);
		}
		public void setBookHitsNum(String bookHitsNum) {
			this.bookHitsNum = bookHitsNum;
		}
		public String getBookAuthor() {
			return bookAuthor;
		}


		public void setBookAuthor(String bookAuthor) {
			this.bookAuthor = bookAuthor;
		}


		public String getBookName() {
			return bookName;
		}


		public void setBookName(String bookName) {
			this.bookName = bookName;
		}


		public String getListOrderBy() {
			return listOrderBy;
		}


		public void setListOrderBy(String listOrderBy) {
			this.listOrderBy = listOrderBy;
		}


		public String getBookIco() {
			return bookIco;
		}


		public void setBookIco(String bookIco) {
			this.bookIco = bookIco;
		}


		/**
		 * Decodes the entities and stores the result back into bookDesc before returning it, so
		 * later reads and serialized copies see the decoded text, and repeated calls return the
		 * same text. A null description throws NullPointerException here.
		 */
		public String getBookDesc() {
			
			// Each replace runs on the previous result, so reordering the steps changes the output
			// where patterns overlap. "&mdash;" becomes a plain hyphen.
			bookDesc=bookDesc.replace("&lt;", "<").replace("&gt;", ">").replace("&amp;ldquo;", "“")
					.replace("&amp;rdquo;", "”").replace("&hellip;", "...").replace("&amp;hellip;", "…")
					.replace("&ldquo;", "“").replace("&rdquo;", "”").replace("&mdash;", "-");
			
			return bookDesc;
		}


		public void setBookDesc(String bookDesc) {
			
			this.bookDesc = bookDesc;
		}


		/**
		 * Maps the raw code to a label on every read: exactly "1" gives 连载, and any other value,
		 * including "0", "" or " 1", gives 完本. A null status throws NullPointerException because
		 * equals is called on the field.
		 */
		public String getBookStatus() {
			String status;
			if (bookStatus.equals("1")) {
				status="连载";
			}else {
				status="完本";
			}
			
			return status;
		}
		public void setBookStatus(String bookStatus) {
			this.bookStatus = bookStatus;
		}
		public List<BookChapterBasesBean> getBookChapterBases() {
			return bookChapterBases;
		}
		public void setBookChapterBases(List<BookChapterBasesBean> bookChapterBases) {
			this.bookChapterBases = bookChapterBases;
		}
		public List<BookCommentsBean> getBookComments() {
			return bookComments;
		}
		public void setBookComments(List<BookCommentsBean> bookComments) {
			this.bookComments = bookComments;
		}
		public List<BookChapterMaxBean> getBookChapterMax() {
			return bookChapterMax;
		}
		public void setBookChapterMax(List<BookChapterMaxBean> bookChapterMax) {
			this.bookChapterMax = bookChapterMax;
		}
		
		/**
		 * Chapter record with the same field names as BookChapterMaxBean, but here bookId and
		 * chapterTotleWord are Strings while that class stores them as int, so values cannot be
		 * copied between the two without conversion.
		 */
		public static class BookChapterBasesBean implements Serializable{
			private static final long serialVersionUID = 1L;
			
	             private String bookTypeName;
	             private String singleTypeId;
	             private String bookId;
	             /**
	              * The int fields hold 0 until their setters run, so a zero chapter number or
	              * neighbour id can also mean the value was never set.
	              */
	             private int chapterNum;
	             private String bookName;
	             private String chapterTotleWord;
	             private String chapterUrl;
	             //下一章
	             private int nextChapterId;
	             //上一章
	             private int previousChapterId;
	             private String ifFree;
	             private String chapterId;
	             private int chapterMomey;
	             private String chapterTitle;
	             private String createTime;
	             private String publishTime;
	             private String serialChapterId;
	             
				public int getPreviousChapterId() {
					return previousChapterId;
				}
				public void setPreviousChapterId(int previousChapterId) {
					this.previousChapterId = previousChapterId;
				}
				public int getChapterMomey() {
					return chapterMomey;
				}
				public void setChapterMomey(int chapterMomey) {
					this.chapterMomey = chapterMomey;
				}
				public String getChapterTitle() {
					return chapterTitle;
				}
				public void setChapterTitle(String chapterTitle) {
					this.chapterTitle = chapterTitle;
				}
				public String getCreateTime() {
					return createTime;
				}
				public void setCreateTime(String createTime) {
					this.createTime = createTime;
				}
				public String getPublishTime() {
					return publishTime;
				}
				public void setPublishTime(String publishTime) {
					this.publishTime = publishTime;
				}
				public String getSerialChapterId() {
					return serialChapterId;
				}
				public void setSerialChapterId(String serialChapterId) {
					this.serialChapterId = serialChapterId;
				}
				public String getBookId() {
					return bookId;
				}
				public void setBookId(String bookId) {
					this.bookId = bookId;
				}
				public int getChapterNum() {
					return chapterNum;
				}
				public void setChapterNum(int chapterNum) {
					this.chapterNum = chapterNum;
				}
				public int getNextChapterId() {
					return nextChapterId;
				}
				public void setNextChapterId(int nextChapterId) {
					this.nextChapterId = nextChapterId;
				}
				public String getIfFree() {
					return ifFree;
				}
				public void setIfFree(String ifFree) {
					this.ifFree = ifFree;
				}
				public String getChapterId() {
					return chapterId;
				}
				public void setChapterId(String chapterId) {
					this.chapterId = chapterId;
				}
				public String getBookTypeName() {
					return bookTypeName;
				}
				public void setBookTypeName(String bookTypeName) {
					this.bookTypeName = bookTypeName;
				}
				public String getSingleTypeId() {
					return singleTypeId;
				}
				public void setSingleTypeId(String singleTypeId) {
					this.singleTypeId = singleTypeId;
				}

				public String getChapterTotleWord() {
					return chapterTotleWord;
				}
				public void setChapterTotleWord(String chapterTotleWord) {
					this.chapterTotleWord = chapterTotleWord;
				}
				public String getChapterUrl() {
					return chapterUrl;
				}
				public void setChapterUrl(String chapterUrl) {
					this.chapterUrl = chapterUrl;
				}
				public String getBookName() {
					return bookName;
				}
				public void setBookName(String bookName) {
					this.bookName = bookName;
				}
	             
	             
			
		}
		
		/**
		 * Comment record also used as the element type of MoreCommentBean.commentBean.list, so
		 * renaming or retyping a field here changes both that list and
		 * BookCatalogBean.bookComments.
		 */
		public static class BookCommentsBean implements Serializable{
			private static final long serialVersionUID = 1L;
			private int id; 
			private String  createTime; 
			private String  nikeName; 
			/**
			 * The reply count is kept as a String and is not parsed or checked against the size of
			 * bookCommentReplys.
			 */
			private String  replySum;
			private String  commentContent;
			private String  commentUserName;
			private String  userIco;
		
			/**
			 * Replies to this comment; stays null until set, and its length is not tied to
			 * replySum.
			 */
			private List<commentItemBean> bookCommentReplys;

			public int getId() {
				return id;
			}


			public void setId(int id) {
				this.id = id;
			}


			public String getCreateTime() {
				return createTime;
			}


			public void setCreateTime(String createTime) {
				this.createTime = createTime;
			}


			public String getNikeName() {
				return nikeName;
			}


			public void setNikeName(String nikeName) {
				this.nikeName = nikeName;
			}


			public String getReplySum() {
				return replySum;
			}


			public void setReplySum(String replySum) {
				this.replySum = replySum;
			}


			public String getCommentContent() {
				return commentContent;
			}


			public void setCommentContent(String commentContent) {
				this.commentContent = commentContent;
			}


			public String getCommentUserName() {
				return commentUserName;
			}


			public void setCommentUserName(String commentUserName) {
				this.commentUserName = commentUserName;
			}


			public String getUserIco() {
				return userIco;
			}


			public void setUserIco(String userIco) {
				this.userIco = userIco;
			}


			public List<commentItemBean> getBookCommentReplys() {
				return bookCommentReplys;
			}


			public void setBookCommentReplys(List<commentItemBean> bookCommentReplys) {
				this.bookCommentReplys = bookCommentReplys;
			}
			
			
			
		}
		
		
		/**
		 * Reply entry held in BookCommentsBean.bookCommentReplys; it stores only strings and
		 * serializes with its own serialVersionUID.
		 */
		public static class commentItemBean implements Serializable{
			private static final long serialVersionUID = 1L;
			
			private String nikeName; 
			private String replyUserName;
			private String replyContent;
			
			public String getNikeName() {
				return nikeName;
			}
			public void setNikeName(String nikeName) {
				this.nikeName = nikeName;
			}
			public String getReplyUserName() {
				return replyUserName;
			}
			public void setReplyUserName(String replyUserName) {
				this.replyUserName = replyUserName;
			}
			public String getReplyContent() {
				return replyContent;
			}
			public void setReplyContent(String replyContent) {
				this.replyContent = replyContent;
			}
			
			
		}
		
		/**
		 * Same field layout as BookChapterBasesBean except that bookId and chapterTotleWord are
		 * int here, so a value that was never set reads as 0 rather than null.
		 */
		public static class BookChapterMaxBean implements Serializable{
			private static final long serialVersionUID = 1L;
			
	             private String bookTypeName;
	             private String singleTypeId;
	             private int bookId;
	             private int chapterNum;
	             private String bookName;
	             private int chapterTotleWord;
	             private String chapterUrl;
	             private int nextChapterId;//下一章
	             private int previousChapterId;//上一章
	             private String ifFree;
	             private String chapterId;
	             private int chapterMomey;
	             private String chapterTitle;
	             private String createTime;
	             private String publishTime;
	             private String serialChapterId;
	             
	             
				public int getPreviousChapterId() {
					return previousChapterId;
				}
				public void setPreviousChapterId(int previousChapterId) {
					this.previousChapterId = previousChapterId;
				}
				public int getChapterMomey() {
					return chapterMomey;
				}
				public void setChapterMomey(int chapterMomey) {
					this.chapterMomey = chapterMomey;
				}
				public String getChapterTitle() {
					return chapterTitle;
				}
				public void setChapterTitle(String chapterTitle) {
					this.chapterTitle = chapterTitle;
				}
				public String getCreateTime() {
					return createTime;
				}
				public void setCreateTime(String createTime) {
					this.createTime = createTime;
				}
				public String getPublishTime() {
					return publishTime;
				}
				public void setPublishTime(String publishTime) {
					this.publishTime = publishTime;
				}
				public String getSerialChapterId() {
					return serialChapterId;
				}
				public void setSerialChapterId(String serialChapterId) {
					this.serialChapterId = serialChapterId;
				}
				public int getBookId() {
					return bookId;
				}
				public void setBookId(int bookId) {
					this.bookId = bookId;
				}
				public int getChapterNum() {
					return chapterNum;
				}
				public void setChapterNum(int chapterNum) {
					this.chapterNum = chapterNum;
				}
				public int getNextChapterId() {
					return nextChapterId;
				}
				public void setNextChapterId(int nextChapterId) {
					this.nextChapterId = nextChapterId;
				}
				public String getIfFree() {
					return ifFree;
				}
				public void setIfFree(String ifFree) {
					this.ifFree = ifFree;
				}
				public String getChapterId() {
					return chapterId;
				}
				public void setChapterId(String chapterId) {
					this.chapterId = chapterId;
				}
				public String getBookTypeName() {
					return bookTypeName;
				}
				public void setBookTypeName(String bookTypeName) {
					this.bookTypeName = bookTypeName;
				}
				public String getSingleTypeId() {
					return singleTypeId;
				}
				public void setSingleTypeId(String singleTypeId) {
					this.singleTypeId = singleTypeId;
				}
				public int getChapterTotleWord() {
					return chapterTotleWord;
				}
				public void setChapterTotleWord(int chapterTotleWord) {
					this.chapterTotleWord = chapterTotleWord;
				}
				public String getChapterUrl() {
					return chapterUrl;
				}
				public void setChapterUrl(String chapterUrl) {
					this.chapterUrl = chapterUrl;
				}
				public String getBookName() {
					return bookName;
				}
				public void setBookName(String bookName) {
					this.bookName = bookName;
				}
	             
	             
			
		}
		
	}
	
	
	/**
	 * All getters return the stored values unchanged; unlike BookCatalogBean, getBookDesc here
	 * does not decode HTML entities, so its text can still contain sequences such as &ldquo;.
	 */
	public static class RecommendSiteBooksJpBean  implements Serializable{
		private static final long serialVersionUID = 1L;
		private String lastChapterTitle;
		//图书封面
		private String bookIco;
		//图书ID
		private int bookId;
		//图书描述
		private String bookDesc;
		private String displayVector;
		//作者
		private String bookAuthor;
		private String bookTypeId;
		private String failureTime;
		private String displayModule;
		private String bookTypeName;
		//图书名称
		private String bookName;
		private int orderBy;
		private String popImgUrl;
		
		private String bookSlogan;
		/**
		 * The numeric fields bookId, orderBy, bookCollectionNum and lastChapterId are primitives
		 * and read as 0 until set.
		 */
		private int bookCollectionNum;
		private String effectiveTime;
		private String displayPlace;
		private int lastChapterId;
		
		public String getLastChapterTitle() {
			return lastChapterTitle;
		}

		public void setLastChapterTitle(String lastChapterTitle) {
			this.lastChapterTitle = lastChapterTitle;
		}

		public int getOrderBy() {
			return orderBy;
		}

		public void setOrderBy(int orderBy) {
			this.orderBy = orderBy;
		}

		public String getPopImgUrl() {
			return popImgUrl;
		}

		public void setPopImgUrl(String popImgUrl) {
			this.popImgUrl = popImgUrl;
		}

		public String getBookIco() {
			return bookIco;
		}

		public void setBookIco(String bookIco) {
			this.bookIco = bookIco;
		}

		public int getBookId() {
			return bookId;
		}

		public void setBookId(int bookId) {
			this.bookId = bookId;
		}

		public String getBookDesc() {
			
			return bookDesc;
		}

		public void setBookDesc(String bookDesc) {
			
			this.bookDesc = bookDesc;
		}

		public String getDisplayVector() {
			return displayVector;
		}

		public void setDisplayVector(String displayVector) {
			this.displayVector = displayVector;
		}

		public String getBookSlogan() {
			return bookSlogan;
		}

		public void setBookSlogan(String bookSlogan) {
			this.bookSlogan = bookSlogan;
		}

		public String getBookAuthor() {
			return bookAuthor;
		}

		public void setBookAuthor(String bookAuthor) {
			this.bookAuthor = bookAuthor;
		}

		public String getBookTypeId() {
			return bookTypeId;
		}

		public void setBookTypeId(String bookTypeId) {
			this.bookTypeId = bookTypeId;
		}

		public String getFailureTime() {
			return failureTime;
		}

		public void setFailureTime(String failureTime) {
			this.failureTime = failureTime;
		}

		public String getDisplayModule() {
			return displayModule;
		}

		public void setDisplayModule(String displayModule) {
			this.displayModule = displayModule;
		}

		public String getBookTypeName() {
			return bookTypeName;
		}

		public void setBookTypeName(String bookTypeName) {
			this.bookTypeName = bookTypeName;
		}

		public int getBookCollectionNum() {
			return bookCollectionNum;
		}

		public void setBookCollectionNum(int bookCollectionNum) {
			this.bookCollectionNum = bookCollectionNum;
		}

		public String getEffectiveTime() {
			return effectiveTime;
		}

		public void setEffectiveTime(String effectiveTime) {
			this.effectiveTime = effectiveTime;
		}

		public String getDisplayPlace() {
			return displayPlace;
		}

		public void setDisplayPlace(String displayPlace) {
			this.displayPlace = displayPlace;
		}

		public int getLastChapterId() {
			return lastChapterId;
		}

		public void setLastChapterId(int lastChapterId) {
			this.lastChapterId = lastChapterId;
		}

		public String getBookName() {
			return bookName;
		}

		public void setBookName(String bookName) {
			this.bookName = bookName;
		}
		
		
	}
	
	
	
	
}

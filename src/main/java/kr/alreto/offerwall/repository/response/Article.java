package kr.alreto.offerwall.repository.response;

import android.os.Parcel;
import android.os.Parcelable;

/** An article of the offerwall list, handed to the article screen as an intent extra. */
public class Article implements Parcelable {
    private long articleId;
    private String link;

    public Article() {
    }

    protected Article(Parcel in) {
        articleId = in.readLong();
        link = in.readString();
    }

    public long getArticleId() {
        return articleId;
    }

    public void setArticleId(long articleId) {
        this.articleId = articleId;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(articleId);
        dest.writeString(link);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Article> CREATOR = new Creator<Article>() {
        @Override
        public Article createFromParcel(Parcel in) {
            return new Article(in);
        }

        @Override
        public Article[] newArray(int size) {
            return new Article[size];
        }
    };
}

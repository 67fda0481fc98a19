// Stand-in for the unavailable tutorial library (com.hololo.tutorial.library): one page of a
// TutorialActivity, with the builder the app's Tutorial uses.
package com.hololo.tutorial.library;

/**
 * One tutorial page: title, content text, top drawable and background colour.
 */
public class Step {

    final String title;
    final String content;
    final int backgroundColor;
    final int drawable;

    Step(Builder builder) {
        title = builder.title;
        content = builder.content;
        backgroundColor = builder.backgroundColor;
        drawable = builder.drawable;
    }

    /** Collects a page's values; build() makes the Step. */
    public static class Builder {

        String title;
        String content;
        int backgroundColor;
        int drawable;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        /** A drawable resource id shown above the title; 0 shows none. */
        public Builder setDrawable(int drawable) {
            this.drawable = drawable;
            return this;
        }

        public Step build() {
            return new Step(this);
        }
    }
}

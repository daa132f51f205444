package ch.peldenia.ng

-- calendar.db: the festivals FestivalManager reads through greenDAO (FestivalEntityDao).
-- LUNAR 0: MONTH/DATE are a solar date; LUNAR 1: a lunar month and day.
PRAGMA user_version = 1;
BEGIN;
CREATE TABLE "FESTIVAL" ("_id" INTEGER PRIMARY KEY AUTOINCREMENT,"NAME" TEXT,
  "MONTH" INTEGER NOT NULL,"DATE" INTEGER NOT NULL,"LUNAR" INTEGER NOT NULL);
INSERT INTO "FESTIVAL" ("NAME","MONTH","DATE","LUNAR") VALUES
  ('元旦',1,1,0),('情人节',2,14,0),('妇女节',3,8,0),('植树节',3,12,0),('愚人节',4,1,0),
  ('劳动节',5,1,0),('青年节',5,4,0),('儿童节',6,1,0),('建党节',7,1,0),('建军节',8,1,0),
  ('教师节',9,10,0),('国庆节',10,1,0),('平安夜',12,24,0),('圣诞节',12,25,0),
  ('春节',1,1,1),('元宵节',1,15,1),('龙抬头',2,2,1),('端午节',5,5,1),('七夕节',7,7,1),
  ('中元节',7,15,1),('中秋节',8,15,1),('重阳节',9,9,1),('腊八节',12,8,1),('小年',12,23,1);
COMMIT;

cfg.example.com,1,1
1,cfg-cn.example.com,CN,CN
2,cfg-in.example.com,IN,SEA
3,cfg-sg.example.com,SG,SEA
